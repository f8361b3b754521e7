/*
 * Keeps one process-wide listener in a static field, so each call to setKeyboardActionListener
 * replaces the one before.
 */
package com.android.inputmethod.keyboard;

/**
 * Holds the listener that the keyboard's panels type into.
 */
public class KeyboardSwitcher {
    private static KeyboardActionListener keyboardActionListener;

    public static void setKeyboardActionListener(KeyboardActionListener listener) {
        keyboardActionListener = listener;
    }
}
