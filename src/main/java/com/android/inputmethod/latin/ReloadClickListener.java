/*
 * Restarts loading at offset 0 with the panel's current search word, the same call a search option
 * change makes.
 */
package com.android.inputmethod.latin;

import android.view.View;

/**
 * Asks the current category's first page again.
 */
class ReloadClickListener implements View.OnClickListener {
  final EmoticonInputView view;

  ReloadClickListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.loadEmoticons(0, view.searchWord);
  }
}
