/*
 * Names two KeyboardTheme entries: DEFAULT_THEME is the first of DEFAULT_THEMES and
 * TRANSPARENT_THEME the first of BACKGROUND_THEMES; the class cannot be instantiated.
 */
package premium.ui;

import skin.core.android.keyboard.view.style.KeyboardTheme;

/**
 * Fallback skins: DEFAULT_THEME is offered to every user, TRANSPARENT_THEME is the first skin
 * offered over a background image or video.
 */
public final class Constants {
    public static final KeyboardTheme DEFAULT_THEME = KeyboardTheme.SURFING_SUMMER;
    public static final KeyboardTheme TRANSPARENT_THEME = KeyboardTheme.TRANSPARENT_LIGHT;

    private Constants() {}
}
