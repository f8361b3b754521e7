/*
 * Checks how KeyboardPreferences picks the skin type and background image in landscape. While the
 * shared-background setting is unset, landscape reads the portrait keys. Once that setting is
 * false, it reads the keys with the landscape prefix. Portrait always reads the portrait keys.
 */
package org.dorsabex.android.inputmethod.japanese.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import skin.core.android.keyboard.view.style.KeyboardTheme;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPreferencesTest {

    @Test
    public void landscapeReadsPortraitBackgroundKeysUnlessTheSettingIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each portrait key and its landscape counterpart get different values, so every assertion
        // shows which of the two keys was read.
        prefs.edit()
                .putString("pref_skin_type_key", "CHARCOAL")
                .putString("pref_software_keyboard_bg_image", "/portrait.png")
                .putString("pref_landscape_skin_type_key", "SNOW_WHITE")
                .putString("pref_landscape_software_keyboard_bg_image", "/landscape.png")
                .commit();
        // The use-portrait-background setting is not stored yet, so its default makes landscape
        // share the portrait values.
        KeyboardPreferences shared =
                new KeyboardPreferences(prefs, res, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(KeyboardTheme.CHARCOAL, shared.getSkinType());
        assertEquals("/portrait.png", shared.getSoftwareKeyboardBgImage());

        prefs.edit().putBoolean("pref_use_portrait_keyboard_background_for_landscape_key", false)
                .commit();
        KeyboardPreferences own =
                new KeyboardPreferences(prefs, res, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(KeyboardTheme.SNOW_WHITE, own.getSkinType());
        assertEquals("/landscape.png", own.getSoftwareKeyboardBgImage());
        // Portrait still reads the portrait skin after the setting is turned off, because that
        // setting only affects landscape.
        assertEquals(KeyboardTheme.CHARCOAL, new KeyboardPreferences(
                prefs, res, Configuration.ORIENTATION_PORTRAIT).getSkinType());
    }
}
