/*
 * Launches the theme activity from the emoticon panel's context, naming it by package and class
 * strings. The new-task flag is needed because that context is the input method service, not an
 * activity.
 */
package com.android.inputmethod.latin;

import android.content.Intent;
import android.view.View;

/**
 * Opens the theme screen, the premium screen the app holds.
 */
class PremiumClickListener implements View.OnClickListener {
  final EmoticonInputView view;

  PremiumClickListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.theme.ThemeActivity");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    view.getContext().startActivity(intent);
  }
}
