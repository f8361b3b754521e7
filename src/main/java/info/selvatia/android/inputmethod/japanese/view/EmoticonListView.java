/*
 * A ListView that is its own scroll listener. When the last row scrolls into view it passes the
 * row count to onRefresh, once per count. showLoadingView adds a loading footer, and an adapter
 * change or beginPull removes it.
 */
package info.selvatia.android.inputmethod.japanese.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that asks its refresh listener for the next page when the user scrolls to its end, and
 * shows a loading row at its end while a page loads.
 */
public class EmoticonListView extends ListView implements AbsListView.OnScrollListener {
  public interface OnRefreshListener {
    /**
     * start is the number of rows already listed, where the next page begins.
     */
    void onRefresh(int start);
  }

  final ProgressBar loadingView;
  private OnRefreshListener onRefreshListener;
  /**
   * The row count the last refresh was asked at; the same count is not asked again until
   * beginPull.
   */
  private int requestedCount = -1;

  public EmoticonListView(Context context) {
    this(context, null);
  }

  public EmoticonListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadingView = new ProgressBar(context);
    // The list is its own scroll listener; setting another one from outside stops the paging.
    setOnScrollListener(this);
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    this.onRefreshListener = listener;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    // Every change the adapter reports removes the loading row; the adapter passed in must not be
    // null.
    adapter.registerDataSetObserver(new LoadingRowObserver(this));
  }

  public void showLoadingView() {
    if (getFooterViewsCount() == 0) {
      addFooterView(loadingView, null, false);
    }
  }

  /**
   * Ends a refresh: hides the loading row and lets the end of the list ask again.
   */
  public void beginPull() {
    removeFooterView(loadingView);
    requestedCount = -1;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Footer rows are counted in totalItemCount, so they are taken off: 20 rows plus the loading
    // row give 21, and count is 20.
    int count = totalItemCount - getFooterViewsCount();
    // Only a list scrolled away from its top and down to its end asks, once per row count.
    if (onRefreshListener == null || firstVisibleItem == 0
        || firstVisibleItem + visibleItemCount < totalItemCount || count == requestedCount) {
      return;
    }
    // With rows 0 to 19 listed and 12 to 19 visible, 12 + 8 reaches 20, so onRefresh(20) runs
    // once; later scroll events with 20 rows return early.
    requestedCount = count;
    onRefreshListener.onRefresh(count);
  }
}
