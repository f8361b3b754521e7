/*
 * Hides the keyboard through the panel's action listener. The listener is read once in the
 * constructor, so the panel must have its listener before this object is built.
 */
package com.android.inputmethod.latin;

import android.view.View;

import com.android.inputmethod.keyboard.KeyboardActionListener;

/**
 * Closes the keyboard.
 */
class CloseButtonClickListener implements View.OnClickListener {
  final KeyboardActionListener listener;

  CloseButtonClickListener(EmojiInputView view) {
    this.listener = view.keyboardActionListener;
  }

  CloseButtonClickListener(EmoticonInputView view) {
    this.listener = view.keyboardActionListener;
  }

  @Override
  public void onClick(View view) {
    listener.onClose();
  }
}
