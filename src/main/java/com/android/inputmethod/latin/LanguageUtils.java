/*
 * init sets the process's default locale to the first locale of the resources' configuration,
 * which changes every later call that formats with the default locale.
 */
package com.android.inputmethod.latin;

import android.content.Context;

import java.util.Locale;

/**
 * Language helpers of the Settings screen.
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    /** Formats follow the language the app's resources are shown in. */
    public static void init(final Context context) {
        Locale.setDefault(context.getResources().getConfiguration().getLocales().get(0));
    }
}
