/*
 * Builds a preference screen from the XML resources chosen by a page name in the fragment
 * arguments, then keeps it in step with stored values. In onCreate, readPageName and parsePageType
 * turn the arguments into a PreferencePage, falling back to FLAT on any missing or unknown name.
 * addPreferences loads each resource and refreshes the summaries. The change listener is
 * registered in onCreate after the preferences exist and removed in onDestroy. Each change is
 * reported to the backup manager, may refresh the keyboard preview, and refreshes the summaries
 * again.
 */
package com.android.inputmethod.latin;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import app.common.util.log.core.Logger;
import base.settings.fragment.TitledPreferenceFragment;
import info.selvatia.android.inputmethod.latin.R;
import info.selvatia.android.inputmethod.latin.preference.KeyboardLayoutPreference;

import java.util.List;

public final class Settings extends TitledPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
     * <p>指定された引数の SETTING_PAGE キーから名前を取得します.</p>
     *
     * @param args 設定ページの名前を取得する元となる引数.
     */
    static String readPageName(Bundle args) {
        // No arguments means no page was requested; parsePageType turns the resulting null into
        // FLAT.
        if (args == null) {
            return null;
        }
        return args.getString("SETTING_PAGE");
    }

    /**
     * <p>
     * 指定された設定ページ名を PreferencePage 列挙型の値に変換します.
     * </p><p>
     * もし実際は preferencePageName が null もしくは preferencePageName に対応する
     * PreferencePage 列挙型の値が無い場合は PreferencePage.FLAT を返します.
     * </p>
     *
     * @param preferencePageName 取得する PreferencePage 列挙型の値の名称.
     * @return PreferncePage 列挙型の値.
     */
    static PreferencePage parsePageType(final String preferencePageName) {
        if (preferencePageName == null) {
            Logger.e("preferencePageName is not set.");
            return PreferencePage.FLAT;
        }
        // valueOf matches constant names exactly, so a differently cased "flat" also throws and
        // lands in the FLAT fallback below.
        try {
            return PreferencePage.valueOf(preferencePageName);
        } catch (IllegalArgumentException ex) {
            // If the given page name is not defined, fall back to FLAT.
            Logger.e("value '" + preferencePageName + "' is not defined.");
            return PreferencePage.FLAT;
        }
    }

    /**
     * <p>
     * 指定された引数から複数の設定値の設定ページを作成します.
     * </p><p>
     * また、初期化処理も実行します.
     * </p>
     */
    void addPreferences(final List<Integer> headerResIds) {
        // Resources are added in list order, so each one's preferences appear below those of the
        // resources before it.
        for (final Integer resId : headerResIds) {
            addPreferencesFromResource(resId);
        }
        // Summaries are refreshed once, after every resource has been inflated, so every loaded
        // preference is covered.
        PreferenceUtils.updateSummaries(getPreferenceManager());
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        final Activity context = getActivity();

        LanguageUtils.init(context);
        InputMethodUtils.init(context);

        setHeaderTitle(R.string.language_selection_title);
        setHeaderSubtitle(R.string.select_language);
        final PreferencePage pageType = parsePageType(readPageName(getArguments()));
        final List<Integer> headerResIds = PreferencePage.getResourceIds(pageType, false);
        addPreferences(headerResIds);
        // Registered only after the preferences are added, so a change event can always find the
        // preferences of this page.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown, so no change callback reaches the fragment
        // once it is being destroyed.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for every key, so any stored change marks the data for backup, even one neither
        // branch below handles.
        new BackupManager(getActivity()).dataChanged();
        
		if(key.equals("pref_skin_type_key")){
			KeyboardLayoutPreference keyboardPreference;
			// findPreference returns null when the current page does not contain the preview, so
			// the refresh is skipped there.
			Preference pref = findPreference("pref_keyboard_preview");
			String keyboardSkinType=sharedPreferences.getString("pref_skin_type_key", null);
            if (pref != null) {
            	keyboardPreference=(KeyboardLayoutPreference) findPreference("pref_keyboard_preview");
            	keyboardPreference.refreshPreview();
            }
            // A null skin type leaves the background image alone; a type without "TRANSPARENT_"
            // removes it, because putting null removes that key.
            if(keyboardSkinType != null && !keyboardSkinType.contains("TRANSPARENT_")) {
            	sharedPreferences.edit().putString("pref_software_keyboard_bg_image", null).apply();
            }
		} else if(key.equals("pref_software_keyboard_bg_image")){
			KeyboardLayoutPreference keyboardPreference;
			Preference pref = findPreference("pref_keyboard_preview");
            if (pref != null) {
            	keyboardPreference=(KeyboardLayoutPreference) findPreference("pref_keyboard_preview");
            	keyboardPreference.refreshPreview();
            }
		}
        // Summaries are recomputed after every change, whichever branch ran.
        PreferenceUtils.updateSummaries(getPreferenceManager());
    }
}
