/*
 * Holds the style resource id a keyboard context is themed with, and instances come only from
 * getKeyboardStyle because the constructor is private.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme a keyboard's context is built with.
 */
public class KeyboardStyle {
    /**
     * Taken from the application info's theme, so every keyboard gets the app's theme.
     */
    public final int styleId;

    private KeyboardStyle(int styleId) {
        this.styleId = styleId;
    }

    /**
     * The app's theme: no setting gives the keyboard a style of its own.
     */
    public static KeyboardStyle getKeyboardStyle(Context context, SharedPreferences prefs) {
        return new KeyboardStyle(context.getApplicationInfo().theme);
    }
}
