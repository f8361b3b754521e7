package app.britenix.dictionary;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Refreshes the dictionary list when the swipe gesture is performed by the user. */
class RefreshListener
  implements
    SwipeRefreshLayout.OnRefreshListener {

  final BritenixDictionaryFragment fragment;

  RefreshListener(BritenixDictionaryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    // Offset 0 with no word requests the list without a search term and also clears the current
    // word.
    fragment.searchWord(0, null);
  }
}
