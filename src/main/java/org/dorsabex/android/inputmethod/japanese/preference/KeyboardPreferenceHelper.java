/*
 * Static helpers that read keyboard settings from SharedPreferences. Two of them decide, for a
 * given orientation, whether landscape-specific keys apply. The others turn a stored hex string
 * into a color and a stored name into an enum constant, with a separate result for a missing key
 * and for an unknown name.
 */
package org.dorsabex.android.inputmethod.japanese.preference;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.common.base.Preconditions;

import skin.core.android.keyboard.view.style.KeyboardTheme;

public class KeyboardPreferenceHelper {
  public final static KeyboardTheme defaultSkinType = KeyboardTheme.SURFING_SUMMER;

  public final static String defaultBackgroundVideoUri = null;

  public static boolean shouldUseLandscapeBackground(
      SharedPreferences prefs, int orientation) {
    Preconditions.checkNotNull(prefs);
    // The default is true, so landscape background keys are used only when this flag has been
    // stored as false and the orientation is landscape.
    if (prefs.getBoolean("pref_use_portrait_keyboard_background_for_landscape_key", true)) {
      return false;
    }
    return orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static boolean shouldUseLandscapeSettings(
      SharedPreferences prefs, int orientation) {
    Preconditions.checkNotNull(prefs);
    // Unlike the background flag, this defaults to false, so landscape devices get landscape
    // settings unless the user opts to share the portrait ones.
    if (prefs.getBoolean("pref_use_portrait_keyboard_settings_for_landscape_key", false)) {
      return false;
    }
    return orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

    public static int parseColor(String colorString, int defaultColor) {
        try {
            // This parses base-16 with no prefix handling: "FF88FF" gives 0xFF88FF. A null string,
            // a leading "#" or a value above 0x7FFFFFFF such as "FFFF88FF" throws
            // NumberFormatException and yields defaultColor.
            return Integer.valueOf(colorString, 16);
        } catch (NumberFormatException e) {
            return defaultColor;
        }
    }

  // Returns defaultValue when the key is absent, fallbackValue when the stored name is unknown.
  public static <T extends Enum<T>> T getEnumPreferenceWithFallback(
      SharedPreferences prefs, String key, Class<T> enumType, T defaultValue, T fallbackValue) {
    // A null prefs yields the default instead of throwing, unlike the orientation helpers.
    if (prefs == null) {
      return defaultValue;
    }

    String valueString = prefs.getString(key, null);
    if (valueString == null) {
      return defaultValue;
    }

    try {
      // The lookup is by exact, case-sensitive constant name, so renaming a constant turns stored
      // values into fallbacks.
      return Enum.valueOf(enumType, valueString);
    } catch (IllegalArgumentException ex) {
      return fallbackValue;
    }
  }

  public static <T extends Enum<T>> T getEnumPreference(
      SharedPreferences prefs, String key,
      Class<T> enumType, T defaultValue) {
      // Passing the default as the fallback makes a missing key and an unknown stored name give
      // the same result.
      return getEnumPreferenceWithFallback(prefs, key, enumType, defaultValue, defaultValue);
  }
}
