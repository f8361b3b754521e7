/*
 * Removes the list's loading row on every onChanged; only onChanged is overridden, and removing an
 * absent footer does nothing.
 */
package info.selvatia.android.inputmethod.japanese.view;

import android.database.DataSetObserver;

/**
 * A loaded page ends the list's loading row.
 */
class LoadingRowObserver extends DataSetObserver {
  final EmoticonListView list;

  LoadingRowObserver(EmoticonListView list) {
    this.list = list;
  }

  @Override
  public void onChanged() {
    list.removeFooterView(list.loadingView);
  }
}
