/*
 * Wraps a list of text items, and the list passed in is kept rather than copied, so later changes
 * to it show through.
 */
package com.android.inputmethod.latin;

import java.util.List;

/**
 * Texts looked up by their position.
 */
public final class TextList {
    private final List<TextItem> items;

    public TextList(final List<TextItem> items) {
        this.items = items;
    }

    /**
     * Returns null for a position outside the list.
     */
    public TextItem getItem(final int position) {
        // For example, with three items, positions 0 to 2 give items, while 3 or -1 give null.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public static final class TextItem {
        private final String text;

        public TextItem(final String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
