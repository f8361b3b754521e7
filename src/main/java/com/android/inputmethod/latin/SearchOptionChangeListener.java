/*
 * Maps the checked radio button to a stored value by its child position, saves it under
 * setting_searching_aa, and reloads the list with it.
 */
package com.android.inputmethod.latin;

import android.widget.RadioGroup;

/**
 * Stores the chosen search option and asks the list again with it.
 */
class SearchOptionChangeListener implements RadioGroup.OnCheckedChangeListener {
  final EmoticonInputView view;
  final RadioGroup radioGroup;
  final String[] values;

  SearchOptionChangeListener(EmoticonInputView view, RadioGroup radioGroup, String[] values) {
    this.view = view;
    this.radioGroup = radioGroup;
    this.values = values;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The radio children stand in the order of the values.
    int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
    view.preferences.edit().putString("setting_searching_aa", values[index]).apply();
    // Loading restarts at offset 0 because results found under the earlier option no longer belong
    // in the list.
    view.loadEmoticons(0, view.searchWord);
  }
}
