/*
 * A process singleton made lazily. init builds it once, getInstance hands it out, and
 * getCurrentSubtype asks the system input method manager which subtype is chosen now. Callers must
 * run init before getInstance, or they receive null.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

/**
 * Gives the input method subtype the keyboard is laid out for.
 */
public class SubtypeManager {
    private static SubtypeManager instance;

    private final InputMethodManager inputMethodManager;

    private SubtypeManager(Context context) {
        inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Later calls keep the instance the first one made. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so a passed activity is not
            // held for the whole life of the process.
            instance = new SubtypeManager(context.getApplicationContext());
        }
    }

    /** null until init has run. */
    public static SubtypeManager getInstance() {
        return instance;
    }

    /** The subtype chosen now; null when there is none. */
    public InputMethodSubtype getCurrentSubtype() {
        // Asked anew on each call, so the answer follows subtype changes made after init.
        return inputMethodManager.getCurrentInputMethodSubtype();
    }
}
