/*
 * A view whose background is a SkinBackgroundDrawable. setKeyboard hands the keyboard to that
 * drawable and remeasures, and applyTheme hands it the theme, image, video and fit flag and
 * redraws.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.inputmethod.keyboard.Keyboard;

import skin.core.android.keyboard.view.style.KeyboardTheme;

import info.selvatia.android.inputmethod.latin.preference.SkinBackgroundDrawable;

/**
 * Shows a keyboard drawn in a theme's colours over its background image, or clear over a video
 * playing behind it. As high as the keyboard once one is set.
 */
public class KeyboardPreview extends View {
    private final SkinBackgroundDrawable skinDrawable;
    private Keyboard keyboard;

    public KeyboardPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinDrawable = new SkinBackgroundDrawable(context);
        setBackground(skinDrawable);
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        skinDrawable.setKeyboard(keyboard);
        // The view's height follows the keyboard, so a new keyboard needs a new layout pass, not
        // only a redraw.
        requestLayout();
    }

    public void applyTheme(KeyboardTheme theme, String imagePath, String videoUri, boolean fit) {
        skinDrawable.setSkin(theme, imagePath, videoUri, fit);
        // A new skin leaves the size as it is, so a redraw is enough.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The width follows the parent's spec, and keyboard.width is used only when the spec
            // is unspecified; the height is always keyboard.height, whatever the parent allows.
            setMeasuredDimension(getDefaultSize(keyboard.width, widthMeasureSpec), keyboard.height);
        }
    }
}
