/*
 * Swipe-to-refresh handler that restarts the fragment's history loader (id 0). The fragment's
 * onLoadFinished then stops the spinner.
 */
package app.history;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HistoryFragment fragment;

    RefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
