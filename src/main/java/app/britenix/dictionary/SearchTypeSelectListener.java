/*
 * Saves the chosen search type as soon as an entry is tapped; searchWord reads the preference on
 * its next call.
 */
package app.britenix.dictionary;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class SearchTypeSelectListener implements DialogInterface.OnClickListener {

  final SearchTypeDialogOpener opener;
  final SharedPreferences preferences;
  final String[] values;

  SearchTypeSelectListener(
    SearchTypeDialogOpener opener,
    SharedPreferences preferences,
    String[] values
  ) {
    this.opener = opener;
    this.preferences = preferences;
    this.values = values;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("setting_searching_aa", values[which]);
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
  }
}
