/*
 * Pull-to-refresh handler that refetches the default recommendation list through the fragment's
 * search with no term.
 */
package britenix.recommend;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final RecommendFragment fragment;

    RefreshListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.search(null);
    }
}
