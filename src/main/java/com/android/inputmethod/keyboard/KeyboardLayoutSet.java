/*
 * Builds one Keyboard from the screen geometry, subtype and height ratio set on the Builder, and
 * hands that same keyboard back for any element id.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

/**
 * The keyboards laid out for one screen, subtype and height ratio.
 */
public class KeyboardLayoutSet {
    /** The Japanese twelve keys with a column of function keys on each side. */
    private static final int[] TWELVE_KEY_ROWS = {5, 5, 5, 5};
    private static final int[] QWERTY_ROWS = {10, 9, 9, 5};

    private final Keyboard keyboard;

    KeyboardLayoutSet(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    /**
     * Only the alphabet keyboard is laid out: every element id gives it.
     */
    public Keyboard getKeyboard(int elementId) {
        return keyboard;
    }

    /**
     * The context and the editor info are those of the field typed into; the keys laid out here
     * are the same for every field.
     */
    public static class Builder {
        private int deviceFormFactor;
        private int orientation;
        private int width;
        private InputMethodSubtype subtype;
        /**
         * 100 leaves the computed row height unchanged.
         */
        private int keyboardHeightRatio = 100;

        public Builder(Context context, EditorInfo editorInfo) {
        }

        /**
         * deviceFormFactor is 0 for a phone and more for a tablet; width is the keyboard's width
         * in pixels.
         */
        public Builder setScreenGeometry(int deviceFormFactor, int orientation, int width) {
            this.deviceFormFactor = deviceFormFactor;
            this.orientation = orientation;
            this.width = width;
            return this;
        }

        /** A Japanese subtype, or none, gives the twelve keys; any other language QWERTY. */
        public Builder setSubtype(InputMethodSubtype subtype) {
            this.subtype = subtype;
            return this;
        }

        /** The key height in percent of the usual height. */
        public Builder setKeyboardHeightRatio(int keyboardHeightRatio) {
            this.keyboardHeightRatio = keyboardHeightRatio;
            return this;
        }

        /**
         * Rows are a seventh of the width high on a phone held upright, half that in landscape
         * (about twice as wide) and two thirds of that on a tablet, then scaled by the ratio.
         */
        public KeyboardLayoutSet build() {
            // The steps use integer division. A 1080-pixel-wide upright phone gets 1080 / 7 = 154
            // pixels per row, and a 1920-pixel landscape width gets 1920 / 14 = 137. Any
            // orientation other than landscape counts as upright, and if setScreenGeometry is
            // never called the width stays 0 and every key is empty.
            int rowHeight = width / (orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 7);
            if (deviceFormFactor != 0) {
                // For example, a tablet 1080 pixels wide held upright gets 154 * 2 / 3 = 102.
                rowHeight = rowHeight * 2 / 3;
            }
            // With a ratio of 120, 154 becomes 154 * 120 / 100 = 184. Both row arrays have four
            // rows, so that keyboard is 4 * 184 = 736 pixels high.
            rowHeight = rowHeight * keyboardHeightRatio / 100;
            // Locale strings such as "ja_JP" pass the prefix test.
            int[] rows = subtype == null || subtype.getLocale().startsWith("ja")
                    ? TWELVE_KEY_ROWS : QWERTY_ROWS;
            return new KeyboardLayoutSet(new Keyboard(width, rowHeight, rows));
        }
    }
}
