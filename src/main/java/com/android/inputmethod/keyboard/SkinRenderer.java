/*
 * The renderer keeps the skin, the keyboard and the target size as separate state. setSkinType and
 * then update rebuild the key background, and draw maps each key rectangle from keyboard units
 * into the target area. setKeyboard and update must both have run before draw, because draw reads
 * the keyboard and the drawable directly.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import skin.core.android.keyboard.view.style.KeyboardTheme;

import info.selvatia.android.inputmethod.latin.skin.SkinDrawableFactory;

import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;

/**
 * Draws the keys of a keyboard in a skin's colours, scaled from the keyboard's size to the area
 * set with setSize. update must run after the skin changes and before draw.
 */
public class SkinRenderer {
    /**
     * Screen density, handed to the drawable factory so that the key background is sized for the
     * display.
     */
    private final float density;
    private KeyboardTheme skinType = KeyboardPreferenceHelper.defaultSkinType;
    private Keyboard keyboard;
    private int width, height;
    /**
     * Built by update from skinType, and one drawable serves every key, with its bounds moved
     * before each key is drawn.
     */
    private Drawable keyBackground;

    public SkinRenderer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setSkinType(KeyboardTheme skinType) {
        this.skinType = skinType;
    }

    /** Sets the keyboard whose keys are drawn. */
    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    /** Sets the size of the area the keyboard is drawn into. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Builds the key background of the current skin. */
    public void update() {
        keyBackground = SkinDrawableFactory.createButtonSelector(skinType, density);
    }

    public void draw(Canvas canvas) {
        // These are scale factors from keyboard units to the target area. For example, a keyboard
        // 320 wide drawn into 640 pixels gives scaleX 2, so a key from 10 to 50 is drawn from 20
        // to 100.
        float scaleX = (float) width / keyboard.width;
        float scaleY = (float) height / keyboard.height;
        for (Rect key : keyboard.keys) {
            keyBackground.setBounds(Math.round(key.left * scaleX), Math.round(key.top * scaleY),
                    Math.round(key.right * scaleX), Math.round(key.bottom * scaleY));
            keyBackground.draw(canvas);
        }
    }
}
