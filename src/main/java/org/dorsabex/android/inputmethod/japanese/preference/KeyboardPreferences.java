/*
 * Copies keyboard feedback, layout, background, prediction and account settings from
 * SharedPreferences into final fields once, in the constructor. For the given orientation, the
 * helper chooses between portrait and landscape key names for two groups, layout and background.
 * Each group is decided on its own, so they can differ. Every value then falls back to a
 * hard-coded default when absent. Since nothing is re-read, a new instance is needed to see
 * changed preferences or a new orientation.
 */
package org.dorsabex.android.inputmethod.japanese.preference;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.common.base.Preconditions;

import premium.ui.Constants;

import skin.core.android.keyboard.view.style.KeyboardTheme;

public class KeyboardPreferences {

  /**
   * Read by constant name from "pref_hardware_keymap", so these names are effectively the stored
   * format.
   */
  public static enum HardwareKeymap {
    DEFAULT,
    JAPANESE109A,
    TWELVEKEY,
  }

  /**
   * Stored and looked up by constant name through Enum.valueOf, not by the numeric id.
   */
  public static enum KeyboardLayout {
    TWELVE_KEYS(1),
    QWERTY(2),
    GODAN(3),;

    KeyboardLayout(int id) {
      this.id = id;
    }

    private final int id;
  };

  public static enum InputStyle {
    TOGGLE,
    FLICK,
    TOGGLE_FLICK,
  }

  private final boolean hapticFeedbackEnabled;

  private final long hapticFeedbackDuration;

  private final boolean soundFeedbackEnabled;

  private final int soundFeedbackVolume;

  private final boolean popupFeedbackEnabled;

  private final KeyboardLayout keyboardLayout;

  private final InputStyle inputStyle;

  private final boolean qwertyLayoutForAlphabet;

  private final boolean fullscreen;

  private final int flickSensitivity;

  private final HardwareKeymap hardwareKeymap;

  private final KeyboardTheme skinType;

  private final String softwareKeyboardBgImage;

  private final String backgroundVideoUri;

  private final boolean backgroundMute;

  private final float backgroundVolume;

  private final boolean keytopTextEnabled;

  private final boolean backgroundFit;

  private final int keyboardHeightRatio;

  private final boolean flingConversionExpanding;

  private final int candidateTextSize;

  private final int emoticonTextSize;

  private final int composingTextColor;

  private final boolean validConstantPrediction;

  private final boolean validNextPrediction;

  private final boolean withoutNumberFromModeCycle;

  private final boolean resetKeyboardMode;

  private final boolean autoCommitToggleTextEnabled;

  private final int autoCommitToggleTextTime;

  private final boolean premiumUser;

  private final boolean hasAiService;

  private final boolean favoriteListed;

  private final boolean cursorInsideBracket;

  private final boolean flickClear;

  private final boolean aiPrediction;

  public String getSoftwareKeyboardBgImage() {
      return softwareKeyboardBgImage;
  }

  public String getBackgroundVideoUri() {
      return backgroundVideoUri;
  }

  public float getBackgroundVolume() {
      return backgroundVolume;
  }

  public boolean isBackgroundFit() {
      return backgroundFit;
  }

  public int getKeyboardHeightRatio() {
      return keyboardHeightRatio;
  }

  public KeyboardTheme getSkinType() {
      return skinType;
  }

  public boolean isKeytopTextEnabled() {
      return keytopTextEnabled;
  }

  /**
   * prefs must be non-null, or checkNotNull throws NullPointerException. orientation is compared
   * against Configuration.ORIENTATION_LANDSCAPE.
   */
  public KeyboardPreferences(
      SharedPreferences prefs, Resources resources, int orientation) {
    Preconditions.checkNotNull(prefs);

    hapticFeedbackEnabled =
        prefs.getBoolean("pref_haptic_feedback_key", false);
    // The int from getInt is widened to long. The default is 30.
    hapticFeedbackDuration =
        prefs.getInt("pref_haptic_feedback_duration_key", 30);
    soundFeedbackEnabled =
        prefs.getBoolean("pref_sound_feedback_key", false);
    soundFeedbackVolume =
        prefs.getInt("pref_sound_feedback_volume_key", 50);
    popupFeedbackEnabled =
        prefs.getBoolean("pref_popup_feedback_key", true);

    String keyboardLayoutKey;
    String inputStyleKey;
    String qwertyLayoutKey;
    String flickSensitivityKey;
    String keyboardHeightRatioKey;
    // These five layout keys switch together. In landscape with the share flag unset, for example,
    // all five read the pref_landscape_ variants.
    if (KeyboardPreferenceHelper.shouldUseLandscapeSettings(prefs, orientation)) {
      keyboardLayoutKey = "pref_landscape_keyboard_layout_key";
      inputStyleKey = "pref_landscape_input_style_key";
      qwertyLayoutKey = "pref_landscape_qwerty_layout_for_alphabet_key";
      flickSensitivityKey = "pref_landscape_flick_sensitivity_key";
      keyboardHeightRatioKey = "pref_landscape_keyboard_height_ratio_key";
    } else {
      keyboardLayoutKey = "pref_portrait_keyboard_layout_key";
      inputStyleKey = "pref_portrait_input_style_key";
      qwertyLayoutKey = "pref_portrait_qwerty_layout_for_alphabet_key";
      flickSensitivityKey = "pref_portrait_flick_sensitivity_key";
      keyboardHeightRatioKey = "pref_portrait_keyboard_height_ratio_key";
    }

    String skinTypeKey;
    String softwareKeyboardBgImageKey;
    String backgroundVideoUriKey;
    String backgroundMuteKey;
    String backgroundVolumeKey;
    String keytopTextEnabledKey;
    String backgroundFitKey;
    // This group is chosen separately from the layout group. With default flags in landscape,
    // layout uses landscape keys while skin and background keep the shared portrait keys.
    if (KeyboardPreferenceHelper.shouldUseLandscapeBackground(prefs, orientation)) {
      skinTypeKey = "pref_landscape_skin_type_key";
      softwareKeyboardBgImageKey = "pref_landscape_software_keyboard_bg_image";
      backgroundVideoUriKey = "pref_landscape_background_video_uri";
      backgroundMuteKey = "pref_landscape_background_mute";
      backgroundVolumeKey = "pref_landscape_background_volume";
      keytopTextEnabledKey = "pref_landscape_keytop_text_enabled_key";
      backgroundFitKey = "pref_landscape_enable_background_fit";
    }else{
      skinTypeKey = "pref_skin_type_key";
      softwareKeyboardBgImageKey = "pref_software_keyboard_bg_image";
      backgroundVideoUriKey = "pref_background_video_uri";
      backgroundMuteKey = "pref_background_mute";
      backgroundVolumeKey = "pref_background_volume";
      keytopTextEnabledKey = "pref_keytop_text_enabled_key";
      backgroundFitKey = "pref_enable_background_fit";
    }


    // Fullscreen depends only on orientation and ignores both share flags.
    String fullscreenKey = orientation == Configuration.ORIENTATION_LANDSCAPE
        ? "pref_landscape_fullscreen_key"
        : "pref_portrait_fullscreen_key";
    // A missing key gives TWELVE_KEYS, but a stored name that matches no constant gives GODAN.
    keyboardLayout = KeyboardPreferenceHelper.getEnumPreferenceWithFallback(
        prefs, keyboardLayoutKey, KeyboardLayout.class,
        KeyboardLayout.TWELVE_KEYS, KeyboardLayout.GODAN);
    inputStyle = KeyboardPreferenceHelper.getEnumPreference(
        prefs, inputStyleKey, InputStyle.class,
        InputStyle.TOGGLE_FLICK);
    qwertyLayoutForAlphabet = prefs.getBoolean(qwertyLayoutKey, false);
    fullscreen = prefs.getBoolean(fullscreenKey, false);
    flickSensitivity = prefs.getInt(flickSensitivityKey, 2);

    // No default value.
    hardwareKeymap = KeyboardPreferenceHelper.getEnumPreference(
        prefs, "pref_hardware_keymap", HardwareKeymap.class, null);

    // An unknown or missing theme name gives Constants.DEFAULT_THEME.
    skinType = KeyboardPreferenceHelper.getEnumPreference(
        prefs, skinTypeKey, KeyboardTheme.class, Constants.DEFAULT_THEME);
    softwareKeyboardBgImage = prefs.getString(softwareKeyboardBgImageKey, null);
    // defaultBackgroundVideoUri is null, so an absent key leaves this null, the same as the image
    // path.
    backgroundVideoUri = prefs.getString(backgroundVideoUriKey, KeyboardPreferenceHelper.defaultBackgroundVideoUri);
    this.backgroundMute = prefs.getBoolean(backgroundMuteKey, false);
    // The default is 1.0 when the key is absent.
    this.backgroundVolume = prefs.getFloat(backgroundVolumeKey, 1.0f);
    keytopTextEnabled = prefs.getBoolean(keytopTextEnabledKey, false);
    this.backgroundFit = prefs.getBoolean(backgroundFitKey, false);
    // The default of 100 applies per orientation group, through the key chosen above.
    this.keyboardHeightRatio = prefs.getInt(keyboardHeightRatioKey, 100);

    flingConversionExpanding = prefs.getBoolean("pref_enable_fling_conversion_expanding", false);
    candidateTextSize = prefs.getInt("pref_candidate_text_size", 18);
    emoticonTextSize = prefs.getInt("pref_emoticon_text_size", 12);
    // Stored as a hex string without alpha. A missing key parses "FF88FF" to 0xFF88FF, and an
    // unparsable stored string falls back to the same value, so the top byte stays zero.
    composingTextColor = KeyboardPreferenceHelper.parseColor(prefs.getString("pref_composing_text_color", "FF88FF"), 0xFF88FF);
    validConstantPrediction = prefs.getBoolean("pref_is_valid_constant_prediction", true);
    validNextPrediction = prefs.getBoolean("pref_is_valid_next_prediction", true);
    withoutNumberFromModeCycle = prefs.getBoolean("pref_without_number_from_keyboard_mode_cycle", false);
    resetKeyboardMode = prefs.getBoolean("pref_reset_keyboard_mode", false);
    autoCommitToggleTextEnabled = prefs.getBoolean("pref_is_enable_for_auto_commit_toggle_text", false);
    // The default is 900. It is read whether or not the auto-commit flag above is enabled.
    autoCommitToggleTextTime = prefs.getInt("pref_auto_commit_toggle_text_time", 900);
    // These keys lack the pref_ prefix but are read from the same SharedPreferences, each
    // defaulting to false.
    premiumUser = prefs.getBoolean("is_premium_user", false);
    hasAiService = prefs.getBoolean("internal_has_ai_service", false);
    favoriteListed = prefs.getBoolean("setting_is_listed_up_favorite", false);
    cursorInsideBracket = prefs.getBoolean("pref_cursor_inside_bracket", false);
    flickClear = prefs.getBoolean("pref_flick_clear", false);
    aiPrediction = prefs.getBoolean("pref_ai_prediction", false);
  }
}
