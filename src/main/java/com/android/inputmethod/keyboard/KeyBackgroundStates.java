/*
 * Lists the state sets a key background drawable uses, most specific first, since a
 * StateListDrawable takes the first set that matches. A key that is both checked and pressed
 * matches CHECKED_PRESSED before CHECKED, and a key in no state falls through to EMPTY_STATE.
 */
package com.android.inputmethod.keyboard;

/**
 * State sets of a key background, in the order its StateListDrawable tries them: checked is a
 * latched key, selected a key being flicked, activated a key whose popup shows.
 */
public class KeyBackgroundStates {
    public static final int[] CHECKED_PRESSED = {android.R.attr.state_checked, android.R.attr.state_pressed};
    public static final int[] CHECKED_SELECTED = {android.R.attr.state_checked, android.R.attr.state_selected};
    public static final int[] CHECKED = {android.R.attr.state_checked};
    public static final int[] ACTIVATED_SELECTED = {android.R.attr.state_activated, android.R.attr.state_selected};
    public static final int[] SELECTED = {android.R.attr.state_selected};
    public static final int[] ACTIVATED = {android.R.attr.state_activated};
    public static final int[] PRESSED = {android.R.attr.state_pressed};
    /** Matches any state: the key at rest. */
    public static final int[] EMPTY_STATE = {};
}
