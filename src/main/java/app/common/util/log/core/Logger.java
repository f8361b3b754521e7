/*
 * Sends error-level lines to the Android log under the fixed tag "Logger"; no other log level is
 * offered.
 */
package app.common.util.log.core;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
        // This utility class is not publicly instantiable.
    }

    public static void e(final String message) {
        Log.e(TAG, message);
    }
}
