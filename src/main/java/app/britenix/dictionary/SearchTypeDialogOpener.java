/*
 * Opens the search dialog with a single-choice list of search types, with the stored
 * setting_searching_aa value preselected. The stored value is found by its position in the
 * entry-values array, and SearchTypeSelectListener writes back the value at the chosen position of
 * that same array. The entries array and the entry-values array must therefore line up index by
 * index.
 */
package app.britenix.dictionary;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.cache.dialog.SearchDialog;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Arrays;
import java.util.List;

class SearchTypeDialogOpener implements View.OnClickListener {

  final BritenixDictionaryFragment fragment;

  SearchTypeDialogOpener(
    BritenixDictionaryFragment fragment
  ) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    SearchDialog dialog = new SearchDialog(
      fragment.getActivity(),
      fragment,
      R.string.dialog_search_everyone
    );

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
      fragment.getActivity().getApplicationContext()
    );
    String storedValue = preferences.getString(
      "setting_searching_aa",
      "1"
    );
    String[] entryValues = fragment.getActivity().getResources().getStringArray(R.array.setting_searching_aa_entryvalues);
    List<String> values = Arrays.asList(entryValues);
    // A stored value that is not in the array gives -1, and the first entry is checked instead.
    int index = values.indexOf(storedValue);

    dialog.setSingleChoiceItems(
      R.array.setting_searching_aa_entries,
      index >= 0 ? index : 0,
      new SearchTypeSelectListener(this, preferences, entryValues)
    );
    dialog.create().show();
  }
}
