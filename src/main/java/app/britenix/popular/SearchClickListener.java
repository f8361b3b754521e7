/*
 * Opens the popular search dialog on click, passing the fragment, which implements the dialog's
 * search listener, so a submitted query can start a keyword fetch.
 */
package app.britenix.popular;

import android.view.View;

import app.cache.dialog.SearchDialog;

import info.selvatia.android.inputmethod.latin.R;

/**
 * Shows a search dialog.
 */

class SearchClickListener implements View.OnClickListener {
    final PopularRankFragment fragment;

    SearchClickListener(PopularRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new SearchDialog(
                fragment.getActivity(), fragment, R.string.dialog_search_popular
        ).create().show();
    }
}
