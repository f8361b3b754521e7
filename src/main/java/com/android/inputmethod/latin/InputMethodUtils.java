/*
 * Holds static helpers only, and init passes the context to SubtypeManager, whose init ignores
 * every call after the first.
 */
package com.android.inputmethod.latin;

import android.content.Context;

/**
 * Input method helpers of the Settings screen.
 */
public final class InputMethodUtils {
    private InputMethodUtils() {
    }

    /** Readies the subtype the preview keyboard is laid out for. */
    public static void init(final Context context) {
        SubtypeManager.init(context);
    }
}
