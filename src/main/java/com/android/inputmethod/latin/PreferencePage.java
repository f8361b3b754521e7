/*
 * Each constant names the preference xml resources that make up one Settings page. getResourceIds
 * copies them into a new list in declaration order, so callers may change that list without
 * touching the enum's array.
 */
package com.android.inputmethod.latin;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the Settings screen, each made of preference xml resources.
 */
public enum PreferencePage {
    /** Every setting on one page. */
    FLAT(R.xml.pref_keyboard_skin);

    private final int[] resIds;

    /**
     * The varargs array is kept as given and is only read afterwards.
     */
    PreferencePage(final int... resIds) {
        this.resIds = resIds;
    }

    /**
     * The preference xml ids of the page, in the order they are shown. The debug build's flag
     * adds nothing: no page of this tree holds debug settings.
     */
    public static List<Integer> getResourceIds(final PreferencePage page, final boolean debug) {
        final List<Integer> ids = new ArrayList<Integer>();
        for (final int resId : page.resIds) {
            ids.add(resId);
        }
        return ids;
    }
}
