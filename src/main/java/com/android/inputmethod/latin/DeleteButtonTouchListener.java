/*
 * A touch on the delete button deletes once at once. The listener then posts itself on the button,
 * so run deletes again after 400 ms and then every 50 ms until the finger lifts or the touch is
 * cancelled. For example, a 600 ms hold deletes at 0, 400, 450, 500, 550 and 600 ms.
 */
package com.android.inputmethod.latin;

import android.view.MotionEvent;
import android.view.View;

import com.android.inputmethod.keyboard.KeyboardActionListener;

/**
 * Deletes once on touch and repeats while the button is held.
 */
class DeleteButtonTouchListener implements View.OnTouchListener, Runnable {
  private static final long REPEAT_DELAY = 400L;
  private static final long REPEAT_INTERVAL = 50L;
  final KeyboardActionListener listener;
  /**
   * The button pressed last, on which run posts itself again; it is set on every ACTION_DOWN.
   */
  private View button;

  DeleteButtonTouchListener(EmojiInputView view) {
    this.listener = view.keyboardActionListener;
  }

  DeleteButtonTouchListener(EmoticonInputView view) {
    this.listener = view.keyboardActionListener;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        button = view;
        view.setPressed(true);
        listener.onDelete();
        view.postDelayed(this, REPEAT_DELAY);
        // Returning true for the down event keeps the later up and cancel events of this touch
        // coming to this listener.
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        view.setPressed(false);
        // Removing the pending callback is what ends the repeat, because run always posts itself
        // again.
        view.removeCallbacks(this);
        return true;
      default:
        return false;
    }
  }

  @Override
  public void run() {
    listener.onDelete();
    button.postDelayed(this, REPEAT_INTERVAL);
  }
}
