package com.android.inputmethod.keyboard;

/**
 * State sets of a key background, in the order its StateListDrawable tries them: checked is a
 * latched key, selected a key being flicked, activated a key whose popup shows.
 */
public class a_2 {
    public static final int[] Ija = {android.R.attr.state_checked, android.R.attr.state_pressed};
    public static final int[] Jja = {android.R.attr.state_checked, android.R.attr.state_selected};
    public static final int[] Kja = {android.R.attr.state_checked};
    public static final int[] Lja = {android.R.attr.state_activated, android.R.attr.state_selected};
    public static final int[] Pja = {android.R.attr.state_selected};
    public static final int[] Oja = {android.R.attr.state_activated};
    public static final int[] Nja = {android.R.attr.state_pressed};
    /** Matches any state: the key at rest. */
    public static final int[] Mja = {};
}
