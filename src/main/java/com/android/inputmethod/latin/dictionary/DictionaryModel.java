/*
 * Groups the small value types a dictionary reader returns beside its word tree; the outer class
 * only nests them, and its private constructor keeps it from being instantiated.
 */
package com.android.inputmethod.latin.dictionary;

import java.util.Map;

/**
 * Parts of a dictionary read along with its word tree.
 */
public final class DictionaryModel {
    private DictionaryModel() {
        // This class only holds the model's parts.
    }

    /**
     * The key/value attributes of a dictionary's header.
     */
    public static final class HeaderInfo {
        public final Map<String, String> attributes;

        public HeaderInfo(final Map<String, String> attributes) {
            // Keeps the map it is given rather than a copy, so later changes to that map show
            // through.
            this.attributes = attributes;
        }
    }

    /**
     * A word a node's word may stand for.
     */
    public static final class Shortcut {
        public final String word;
        public final int probability;

        public Shortcut(final String word, final int probability) {
            this.word = word;
            this.probability = probability;
        }
    }
}
