/*
 * Writes the check box state to the panel's preferences under setting_is_listed_up_favorite. apply
 * saves asynchronously, and the list is not reloaded here.
 */
package com.android.inputmethod.latin;

import android.widget.CompoundButton;

/**
 * Stores whether the favorites are listed up.
 */
class FavoriteCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final EmoticonInputView view;

  FavoriteCheckChangeListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    view.preferences.edit().putBoolean("setting_is_listed_up_favorite", isChecked).apply();
  }
}
