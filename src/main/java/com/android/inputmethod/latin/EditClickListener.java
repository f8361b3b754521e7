/*
 * Launches the favorites screen from the emoticon panel's context, naming the activity by package
 * and class strings, so a renamed activity fails only at run time.
 */
package com.android.inputmethod.latin;

import android.content.Intent;
import android.view.View;

/**
 * Opens the favorites screen.
 */
class EditClickListener implements View.OnClickListener {
  final EmoticonInputView view;

  EditClickListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.UserBritenixDictionaryActivity");
    // The input method is no activity, so the screen starts in a task of its own.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    view.getContext().startActivity(intent);
  }
}
