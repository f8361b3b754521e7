/*
 * Builds StateListDrawables for keyboard buttons. createSelector pairs a drawable for one state
 * with an optional fallback. The rounded and button variants wrap FlatButtonDrawables sized from a
 * scale and coloured from a KeyboardTheme.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import skin.core.android.keyboard.view.style.FlatButtonDrawable;
import skin.core.android.keyboard.view.style.KeyboardTheme;

/**
 * Utility for StateList.
 *
 */
public class DrawableStates {

    /**
     * An empty state set matches every state. Because a StateListDrawable uses the first matching
     * entry, it is added last as the fallback.
     */
    private static final int[] EMPTY_STATE = new int[0];

    public static Drawable selectorChecked(Drawable drawable, Drawable defaultDrawable) {
        return createSelector(android.R.attr.state_checked, drawable, defaultDrawable);
    }

    public static Drawable selectorPressed(Drawable drawable, Drawable defaultDrawable) {
        return createSelector(android.R.attr.state_pressed, drawable, defaultDrawable);
    }

    public static Drawable selectorSelected(Drawable drawable, Drawable defaultDrawable) {
        return createSelector(android.R.attr.state_selected, drawable, defaultDrawable);
    }

    /**
     * The state entry is added before the fallback, so it wins whenever that state is set. With a
     * null default, nothing is drawn otherwise.
     */
    private static Drawable createSelector(int state, Drawable drawable,
            Drawable defaultDrawable) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] {state}, drawable);
        if (defaultDrawable != null) {
            d.addState(EMPTY_STATE, defaultDrawable);
        }
        return d;
    }

    /**
     * Checked keys get the pressed colours and others get base. With scale 3, the sizes are 3, 3,
     * 3, 3 and (int) 1.5 = 1.
     */
    public static Drawable createRoundedSelector(KeyboardTheme theme, float scale, Drawable base) {
        return selectorChecked(
                new FlatButtonDrawable(
                        (int) (1.0f * scale),
                        (int) (1.0f * scale),
                        (int) (1.0f * scale),
                        (int) (1.0f * scale),
                        (int) (0.5f * scale),
                        theme
                                .pressedKeyTopColor,
                        theme
                                .pressedKeyBottomColor,
                        theme
                                .pressedKeyBorderColor,
                        theme
                                .pressedKeyShadowColor),
                base);
    }

    /**
     * Pressed keys use the theme's pressed colours, and all other states use the normal key
     * colours, with identical geometry.
     */
    public static Drawable createButtonSelector(KeyboardTheme theme, float unitSize) {
        return selectorPressed(
                new FlatButtonDrawable(
                        (int) (1.0f * unitSize),
                        (int) (1.0f * unitSize),
                        (int) (1.0f * unitSize),
                        (int) (1.0f * unitSize),
                        (int) (0.5f * unitSize),
                        theme.pressedKeyTopColor,
                        theme.pressedKeyBottomColor,
                        theme.pressedKeyBorderColor,
                        theme.pressedKeyShadowColor),
                new FlatButtonDrawable(
                        (int) (1.0f * unitSize),
                        (int) (1.0f * unitSize),
                        (int) (1.0f * unitSize),
                        (int) (1.0f * unitSize),
                        (int) (0.5f * unitSize),
                        theme.keyTopColor,
                        theme.keyBottomColor,
                        theme.keyBorderColor,
                        theme.keyShadowColor));
    }

}
