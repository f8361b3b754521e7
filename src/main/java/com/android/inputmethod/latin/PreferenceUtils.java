/*
 * Brings list preferences' summaries in line with the stored values.
 */
package com.android.inputmethod.latin;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Helpers of the Settings screen.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    /** Shows each stored list choice by its entry as the summary of its preference. */
    public static void updateSummaries(final PreferenceManager manager) {
        // The loop walks the stored keys, not the screen's preferences, so a list preference with
        // nothing stored keeps the summary it had.
        for (final String key : manager.getSharedPreferences().getAll().keySet()) {
            final Preference preference = manager.findPreference(key);
            if (preference instanceof ListPreference) {
                final ListPreference list = (ListPreference) preference;
                // The stored value is pushed into the list before its entry is read. getEntry
                // gives null when the value matches no entry, and that clears the summary.
                list.setValue(manager.getSharedPreferences().getString(key, null));
                list.setSummary(list.getEntry());
            }
        }
    }
}
