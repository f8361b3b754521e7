/*
 * Holds a dictionary format version and whether dynamic updates are allowed; the one-argument
 * constructor disables updates.
 */
package com.android.inputmethod.latin.dictionary;

public final class DictionaryOptions {
    public final int formatVersion;
    public final boolean supportsDynamicUpdates;

    public DictionaryOptions(final int version) {
        this(version, false);
    }

    public DictionaryOptions(final int version, final boolean supportsUpdates) {
        formatVersion = version;
        // Version 2 with updates throws; version 2 without updates, or version 3 with them, is
        // accepted.
        if (version < 3 && supportsUpdates) {
            throw new RuntimeException(
                    "Dynamic updates are only supported with versions 3 and ulterior.");
        }
        supportsDynamicUpdates = supportsUpdates;
    }
}
