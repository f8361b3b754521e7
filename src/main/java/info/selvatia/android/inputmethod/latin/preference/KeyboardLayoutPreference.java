/*
 * Preference row that previews the keyboard the way the user's settings would draw it. onBindView
 * captures the row's KeyboardPreview and background stub. refreshPreview then builds a keyboard
 * layout set for the current subtype at preview size and hands the first keyboard to applyPreview.
 * applyPreview reads the skin and background preferences and pushes them into both the preview and
 * the background proxy. refreshPreview does nothing until a view has been bound, so the call from
 * onAttachedToHierarchy only takes effect once previewView exists.
 */
package info.selvatia.android.inputmethod.latin.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.KeyboardStyle;
import com.android.inputmethod.latin.SubtypeManager;

import skin.core.android.keyboard.view.style.KeyboardTheme;

import info.selvatia.android.inputmethod.japanese.theme.KeyboardPreview;
import info.selvatia.android.inputmethod.latin.R;

import org.dorsabex.android.inputmethod.japanese.keyboard.BackgroundViewProxy;
import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;

public class KeyboardLayoutPreference extends Preference {
  /**
   * Owns the background layer; it is attached to the bound row view and then updated on each
   * preview.
   */
  private final BackgroundViewProxy backgroundProxy = new BackgroundViewProxy();
  
  private KeyboardPreview previewView;

  public KeyboardLayoutPreference(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // All three constructors run SubtypeManager.init with the same context. refreshPreview runs it
    // again before SubtypeManager.getInstance().
    SubtypeManager.init(getContext());
  }

  public KeyboardLayoutPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    SubtypeManager.init(getContext());
  }

  public KeyboardLayoutPreference(final Context context) {
    super(context);
    SubtypeManager.init(getContext());
  }
  
  /**
   * Defaults when a key is unset: no image or video, no fit, not muted, volume 1.0. With a null
   * keyboard, nothing is updated.
   */
  private void applyPreview(final Keyboard core_keyboard, final SharedPreferences prefs) {
    final KeyboardTheme skin_type =
        KeyboardPreferenceHelper.getEnumPreference(prefs, "pref_skin_type_key", KeyboardTheme.class,
            KeyboardPreferenceHelper.defaultSkinType);
    final String software_kb_bg_image =
        prefs.getString("pref_software_keyboard_bg_image", null);
    final String software_kb_bg_video =
        prefs.getString("pref_background_video_uri", null);
    final boolean scale_bg_image = prefs
        .getBoolean("pref_enable_background_fit", false);
    final boolean mute_background = prefs
        .getBoolean("pref_background_mute", false);
    final float background_volume = prefs
        .getFloat("pref_background_volume", 1.0f);

    if (core_keyboard != null) {
      previewView.setKeyboard(core_keyboard);
      previewView.applyTheme(
          skin_type,
          software_kb_bg_image,
          software_kb_bg_video,
          scale_bg_image);
      backgroundProxy.setBackground(skin_type, software_kb_bg_video, scale_bg_image);
      backgroundProxy.setAudio(mute_background, background_volume);
      // Visibility follows only the video URI: a stored image with no video still leaves the proxy
      // GONE, while any non-null video URI shows it.
      backgroundProxy.setVisibility(
          software_kb_bg_video == null ? View.GONE : View.VISIBLE);
    }
  }

  public void refreshPreview() {
    if (previewView == null) {
      return;
    }

    // The layout set is built against an empty EditorInfo and a context themed with the keyboard
    // style from these preferences.
    final EditorInfo editor_info = new EditorInfo();
    final ContextThemeWrapper context_wrapper =
        new ContextThemeWrapper(getContext(), KeyboardStyle.getKeyboardStyle(
            getContext(), getSharedPreferences()).styleId);
    SubtypeManager.init(getContext());
    final SubtypeManager subtype_manager = SubtypeManager.getInstance();
    final KeyboardLayoutSet.Builder keyboard_builder =
        new KeyboardLayoutSet.Builder(context_wrapper, editor_info);
    final Resources res = context_wrapper.getResources();
    keyboard_builder.setScreenGeometry(
        res.getInteger(R.integer.config_device_form_factor),
        res.getConfiguration().orientation,
        res.getDimensionPixelSize(R.dimen.pref_preview_keyboard_width));
    keyboard_builder.setSubtype(subtype_manager.getCurrentSubtype());
    // The preview height dimension is truncated to whole pixels, for example 180.6 px becomes 180.
    keyboard_builder.setKeyboardHeightRatio(
        (int) res.getDimension(R.dimen.pref_preview_keyboard_height));
    final KeyboardLayoutSet preview_keyboard_set = keyboard_builder.build();
    // Takes the keyboard at index 0 of the built set; applyPreview skips a null result.
    final Keyboard core_keyboard =
        preview_keyboard_set.getKeyboard(0);
    applyPreview(core_keyboard, getSharedPreferences());
  }

  @Override
  protected void onAttachedToHierarchy(final PreferenceManager pref_manager) {
    super.onAttachedToHierarchy(pref_manager);
    // Returns at once if onBindView has not yet set previewView.
    refreshPreview();
  }

  @Override
  protected void onBindView(final View view) {
    super.onBindView(view);
    // The row layout must contain keyboard_view as a KeyboardPreview.
    previewView = (KeyboardPreview) view
        .findViewById(R.id.keyboard_view);
    // Attached before refreshPreview so the proxy already has its view when applyPreview updates
    // it.
    backgroundProxy.attachToView(view, R.id.stub_background_view);
    refreshPreview();
  }
}
