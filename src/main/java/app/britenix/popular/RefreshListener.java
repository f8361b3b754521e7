package app.britenix.popular;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Handles refresh events coming from the swipe down gesture.
 */

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PopularRankFragment fragment;

    RefreshListener(PopularRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A swipe always reloads the unfiltered ranking from offset 0 and drops any search
        // keyword.
        fragment.loadRanking(null);
    }
}
