/*
 * When the list view reports that it reached its end at an item offset, the panel loads emoticons
 * from that offset with its current search word.
 */
package com.android.inputmethod.latin;

import info.selvatia.android.inputmethod.japanese.view.EmoticonListView;

/**
 * Asks the next page when the list is scrolled to its end.
 */
class RefreshListener implements EmoticonListView.OnRefreshListener {
  final EmoticonInputView view;

  RefreshListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onRefresh(int start) {
    view.loadEmoticons(start, view.searchWord);
  }
}
