/*
 * Pull-to-refresh handler. It drops any search query and reloads the first page of the unfiltered
 * list.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
  final ThemeListFragment fragment;

  RefreshListener(ThemeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh()
  {
    // The query must be cleared before load, because load reads it when building the request.
    fragment.query = null;
    fragment.load(0);
  }
}
