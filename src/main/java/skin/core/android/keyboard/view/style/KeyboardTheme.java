/*
 * Each skin is built from a title resource and four colours, and the constructor derives every
 * key-state, clear-key and category colour from them with lighter and darker. Three static arrays
 * sort the skins into those always offered, those unlocked by invitations and those offered over a
 * background. getAvailableThemes joins the first two according to a count of registrations.
 */
package skin.core.android.keyboard.view.style;

import java.util.Arrays;

import info.selvatia.android.inputmethod.latin.R;

/**
 * Keyboard skins. The name is what the preferences store. Names with "TRANSPARENT_" let a
 * background image or video show through; names with "CLEAR_" get rounded, glassy keys.
 */
public enum KeyboardTheme {
    /**
     * Arguments in order: title, key face, pressed face, border, accent.
     */
    SURFING_SUMMER(R.string.theme_surfing_summer, 0xFF2E86C1, 0xFF1B4F72, 0xFF154360, 0xFFF4D03F),
    SNOW_WHITE(R.string.theme_snow_white, 0xFFFAFAFA, 0xFFBDBDBD, 0xFF9E9E9E, 0xFFE0E0E0),
    MIDNIGHT_NAVY(R.string.theme_midnight_navy, 0xFF1A237E, 0xFF3949AB, 0xFF0D1240, 0xFF5C6BC0),
    CHARCOAL(R.string.theme_charcoal, 0xFF424242, 0xFF757575, 0xFF212121, 0xFF616161),
    CHERRY_BLOSSOM(R.string.theme_cherry_blossom, 0xFFF8BBD0, 0xFFEC407A, 0xFFAD1457, 0xFFF48FB1),
    FOREST_GREEN(R.string.theme_forest_green, 0xFF2E7D32, 0xFF66BB6A, 0xFF1B5E20, 0xFFA5D6A7),
    LEMON_YELLOW(R.string.theme_lemon_yellow, 0xFFFFF176, 0xFFFBC02D, 0xFFF57F17, 0xFFFFEE58),
    LAVENDER(R.string.theme_lavender, 0xFFB39DDB, 0xFF7E57C2, 0xFF4527A0, 0xFFD1C4E9),
    CORAL_REEF(R.string.theme_coral_reef, 0xFFFF8A65, 0xFFF4511E, 0xFFBF360C, 0xFF4DB6AC),
    CHOCOLATE(R.string.theme_chocolate, 0xFF5D4037, 0xFF8D6E63, 0xFF3E2723, 0xFFBCAAA4),
    CLEAR_CRYSTAL(R.string.theme_clear_crystal, 0xFFE3F2FD, 0xFF90CAF9, 0xFF64B5F6, 0xFFBBDEFB),
    CLEAR_AQUA(R.string.theme_clear_aqua, 0xFF4DD0E1, 0xFF00ACC1, 0xFF006064, 0xFFB2EBF2),
    /**
     * These colours carry partial alpha, which lighter and darker keep, so the derived key colours
     * stay translucent too.
     */
    TRANSPARENT_LIGHT(R.string.theme_transparent_light, 0x80FFFFFF, 0xC0FFFFFF, 0x80BDBDBD, 0x80FFFFFF),
    TRANSPARENT_DARK(R.string.theme_transparent_dark, 0x80000000, 0xC0000000, 0x80424242, 0x80000000),
    TRANSPARENT_CLEAR(R.string.theme_transparent_clear, 0x40FFFFFF, 0x80FFFFFF, 0x60FFFFFF, 0x40FFFFFF);

    /** Drawn behind the keys when neither an image nor a video is set. */
    public static final int DEFAULT_BACKGROUND_COLOR = 0xFFD8D8D8;

    /** Offered to every user. */
    public static final KeyboardTheme[] DEFAULT_THEMES = {
            SURFING_SUMMER, SNOW_WHITE, MIDNIGHT_NAVY, CHARCOAL};

    /** Unlocked by invitations, in this order: five per registration. */
    public static final KeyboardTheme[] THEMES = {
            CHERRY_BLOSSOM, FOREST_GREEN, LEMON_YELLOW, LAVENDER,
            CORAL_REEF, CHOCOLATE, CLEAR_CRYSTAL, CLEAR_AQUA};

    /** Offered over a background image or video. */
    public static final KeyboardTheme[] BACKGROUND_THEMES = {
            TRANSPARENT_LIGHT, TRANSPARENT_DARK, TRANSPARENT_CLEAR};

    /**
     * String resource for the skin's display name.
     */
    public final int titleResId;

    /**
     * Each group is a gradient top, gradient bottom, border and shadow colour, the same four a
     * FlatButtonDrawable is built from.
     */
    public final int keyTopColor, keyBottomColor, keyBorderColor, keyShadowColor;
    public final int pressedKeyTopColor, pressedKeyBottomColor, pressedKeyBorderColor,
            pressedKeyShadowColor;
    public final int preeditKeyTopColor, preeditKeyBottomColor, preeditKeyBorderColor,
            preeditKeyShadowColor;
    public final int releasedKeyTopColor, releasedKeyBottomColor, releasedKeyBorderColor,
            releasedKeyShadowColor;
    public final int flickPreviewKeyTopColor, flickPreviewKeyBottomColor,
            flickPreviewKeyBorderColor, flickPreviewKeyShadowColor;
    /**
     * Clear keys have six colours instead: two gradient ends, a highlight, light and dark edges,
     * and a shadow.
     */
    public final int clearKeyTopColor, clearKeyBottomColor, clearKeyHighlightColor,
            clearKeyLightEdgeColor, clearKeyDarkEdgeColor, clearKeyShadowColor;
    public final int categoryBorderColor, categoryBackgroundColor;

    /**
     * Every colour is derived from four: the key face, the pressed face, the borders and the
     * accent used for flick previews and the selected category.
     */
    KeyboardTheme(int titleResId, int key, int pressed, int border, int accent) {
        this.titleResId = titleResId;
        // Normal, pre-edit and released keys share one set: the gradient runs from the key colour
        // lightened down to the key colour itself, and the shadow is the border darkened.
        keyTopColor = preeditKeyTopColor = releasedKeyTopColor = lighter(key);
        keyBottomColor = preeditKeyBottomColor = releasedKeyBottomColor = key;
        keyBorderColor = preeditKeyBorderColor = releasedKeyBorderColor = border;
        keyShadowColor = preeditKeyShadowColor = releasedKeyShadowColor = darker(border);
        // Pressed and flick-preview keys change only their gradient and keep the same border and
        // shadow.
        pressedKeyTopColor = lighter(pressed);
        pressedKeyBottomColor = pressed;
        pressedKeyBorderColor = border;
        pressedKeyShadowColor = darker(border);
        flickPreviewKeyTopColor = lighter(accent);
        flickPreviewKeyBottomColor = accent;
        flickPreviewKeyBorderColor = border;
        flickPreviewKeyShadowColor = darker(border);
        // ANDing with 0xC0 in the alpha byte clears its low six bits: an opaque FF becomes C0,
        // while 80 and 40 from the translucent skins stay as they are.
        clearKeyTopColor = lighter(key) & 0xC0FFFFFF;
        clearKeyBottomColor = key & 0xC0FFFFFF;
        // The highlight and shadow of clear keys are the same in every skin.
        clearKeyHighlightColor = 0x60FFFFFF;
        clearKeyLightEdgeColor = lighter(border);
        clearKeyDarkEdgeColor = darker(border);
        clearKeyShadowColor = 0x40000000;
        categoryBorderColor = border;
        categoryBackgroundColor = accent;
    }

    /**
     * The default themes, then five more of THEMES per registration (invites sent plus invites
     * accepted), up to all of them.
     */
    public static KeyboardTheme[] getAvailableThemes(int inviteCount, int inviteeCount) {
        // One registration unlocks 5, giving 9 themes; two would unlock 10, capped at the 8 in
        // THEMES, giving 12; a negative sum unlocks none.
        int unlocked = Math.max(0, Math.min((inviteCount + inviteeCount) * 5, THEMES.length));
        // copyOf pads the new slots with null and arraycopy fills them, so each call returns a
        // fresh array the caller may change.
        KeyboardTheme[] themes = Arrays.copyOf(DEFAULT_THEMES, DEFAULT_THEMES.length + unlocked);
        System.arraycopy(THEMES, 0, themes, DEFAULT_THEMES.length, unlocked);
        return themes;
    }

    /** Each RGB channel 30% nearer white; alpha kept. */
    private static int lighter(int color) {
        int result = color & 0xFF000000;
        // Shifts of 0, 8 and 16 reach blue, green and red, and the alpha byte is copied as it is.
        for (int shift = 0; shift < 24; shift += 8) {
            int c = (color >> shift) & 0xFF;
            // Integer maths: a channel of 46 gains (255 - 46) * 3 / 10 = 62 and becomes 108, while
            // 255 stays 255.
            result |= (c + (255 - c) * 3 / 10) << shift;
        }
        return result;
    }

    /** Each RGB channel 30% nearer black; alpha kept. */
    private static int darker(int color) {
        int result = color & 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int c = (color >> shift) & 0xFF;
            // A channel of 21 becomes 21 * 7 / 10 = 14, and 0 stays 0.
            result |= (c * 7 / 10) << shift;
        }
        return result;
    }
}
