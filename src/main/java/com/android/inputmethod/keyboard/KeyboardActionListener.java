/*
 * The keyboard's panels report committed text, deletes and closing through these three calls.
 */
package com.android.inputmethod.keyboard;

/**
 * Receives what the keyboard's panels type: a text to commit, a delete and a close.
 */
public interface KeyboardActionListener {
    void onTextInput(CharSequence text);

    void onDelete();

    void onClose();
}
