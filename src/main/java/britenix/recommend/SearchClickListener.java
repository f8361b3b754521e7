/*
 * Opens the recommendation search dialog with the fragment as its search listener, so a submitted
 * term reaches onSearch.
 */
package britenix.recommend;

import android.view.View;

import app.cache.dialog.SearchDialog;

import info.selvatia.android.inputmethod.latin.R;

class SearchClickListener implements View.OnClickListener {
    
    final RecommendFragment fragment;

    SearchClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new SearchDialog(fragment.getActivity(), fragment, R.string.dialog_search_recommend).create().show();
    }
}
