/*
 * Empties the emoticon panel's current data source, cast to the history store, then reloads the
 * panel's cursors so that the empty list shows at once.
 */
package com.android.inputmethod.latin;

import android.view.View;

import app.history.HistoryStore;

/**
 * Clears the history. The button is shown only in the history category, whose source is the
 * history table.
 */
class DeleteClickListener implements View.OnClickListener {
  final EmoticonInputView view;

  DeleteClickListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    ((HistoryStore) view.currentDataSource).clear();
    view.reloadCursors();
  }
}
