/*
 * The service stacks the emoticon panel above the emoji panel in a vertical layout, and it is the
 * action listener both panels report to. Typed text is committed to the current input connection,
 * delete sends a delete key press, and close hides the keyboard. onCreateInputView reads the
 * stored skin and premium state once. onStartInputView reads the skin again for each editor,
 * passes the selected text as the search word and resets both panels, and onFinishInputView hides
 * them.
 */
package com.android.inputmethod.latin;

import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.android.inputmethod.keyboard.KeyboardActionListener;

import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;

import skin.core.android.keyboard.view.style.KeyboardTheme;

/**
 * The input method: its input view holds the emoticon panel and the emoji panel, and what they
 * type goes to the current input connection.
 */
public class LatinIME extends InputMethodService implements KeyboardActionListener {
  /**
   * Set in onCreateInputView, and the other callbacks use these fields without null checks.
   */
  EmoticonInputView emoticonInputView;
  EmojiInputView emojiInputView;

  @Override
  public View onCreateInputView() {
    emoticonInputView = new EmoticonInputView(this);
    emojiInputView = new EmojiInputView(this);
    // The panels attach their buttons' listeners on inflation, so the listener is set first.
    emoticonInputView.setKeyboardActionListener(this);
    emojiInputView.setKeyboardActionListener(this);
    // The stored skin is given before inflation, so the tabs and tool buttons are drawn with it.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    KeyboardTheme skinType = KeyboardPreferenceHelper.getEnumPreference(
        prefs, "pref_skin_type_key", KeyboardTheme.class, KeyboardPreferenceHelper.defaultSkinType);
    emoticonInputView.setSkinType(skinType);
    emojiInputView.setSkinType(skinType);
    emoticonInputView.inflateView();
    emojiInputView.inflateView();
    // The stored premium state holds until the panels' own billing check answers.
    boolean premiumUser = prefs.getBoolean("is_premium_user", false);
    emoticonInputView.setPremiumUser(premiumUser);
    emojiInputView.setPremiumUser(premiumUser);
    LinearLayout inputView = new LinearLayout(this);
    inputView.setOrientation(LinearLayout.VERTICAL);
    inputView.addView(emoticonInputView);
    inputView.addView(emojiInputView);
    return inputView;
  }

  @Override
  public void onStartInputView(EditorInfo info, boolean restarting) {
    super.onStartInputView(info, restarting);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    KeyboardTheme skinType = KeyboardPreferenceHelper.getEnumPreference(
        prefs, "pref_skin_type_key", KeyboardTheme.class, KeyboardPreferenceHelper.defaultSkinType);
    emoticonInputView.setSkinType(skinType);
    emojiInputView.setSkinType(skinType);
    // Text selected in the editor is the word the emoticon panel searches.
    CharSequence word = getCurrentInputConnection().getSelectedText(0);
    // With no selection, getSelectedText gives null, and the word stays null rather than becoming
    // an empty string.
    emoticonInputView.setWord(word == null ? null : word.toString());
    emoticonInputView.reset();
    emojiInputView.reset();
    // Visibility is restored here because onFinishInputView sets both panels to GONE.
    emoticonInputView.setVisibility(View.VISIBLE);
    emojiInputView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFinishInputView(boolean finishingInput) {
    // Hiding the panels stops their loading and detaches their option listeners until reset.
    emoticonInputView.setVisibility(View.GONE);
    emojiInputView.setVisibility(View.GONE);
    super.onFinishInputView(finishingInput);
  }

  @Override
  public void onTextInput(CharSequence text) {
    // A cursor position of 1 puts the cursor just after the committed text.
    getCurrentInputConnection().commitText(text, 1);
  }

  @Override
  public void onDelete() {
    // Sends a delete key down and up, so the editor handles it like a hardware delete press.
    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
  }

  @Override
  public void onClose() {
    // Flags of 0 ask for the input method to be hidden with no extra conditions.
    requestHideSelf(0);
  }
}
