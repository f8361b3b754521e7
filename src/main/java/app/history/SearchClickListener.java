/*
 * When the search button is tapped, opens a history search dialog. The fragment is passed in as
 * the SearchDialog.OnSearchListener, and the shown dialog is kept in the fragment's dialog field.
 */
package app.history;

import android.view.View;

import app.cache.dialog.SearchDialog;

import info.selvatia.android.inputmethod.latin.R;

class SearchClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    SearchClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchDialog sDialog = new SearchDialog(fragment.getActivity(), fragment,
                R.string.dialog_search_history);
        fragment.dialog = sDialog.create();
        fragment.dialog.show();
    }
}
