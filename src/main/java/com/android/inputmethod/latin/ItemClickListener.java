/*
 * Finds the candidate label inside the tapped item and sends its shown text to the adapter's
 * keyboard listener. The item view must hold a TextView with the id symbol_candidate_item.
 */
package com.android.inputmethod.latin;

import android.view.View;
import android.widget.TextView;

import info.selvatia.android.inputmethod.latin.R;

/**
 * Types the tapped emoji.
 */
class ItemClickListener implements View.OnClickListener {
  final EmojiInputView.EmojiPagerAdapter adapter;

  ItemClickListener(EmojiInputView.EmojiPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    TextView label = (TextView) view.findViewById(R.id.symbol_candidate_item);
    adapter.keyboardListener.onTextInput(label.getText());
  }
}
