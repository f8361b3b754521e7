/*
 * Robolectric tests, drawn with native graphics, for the settings screen opened on its FLAT page
 * and for the page-name fallback. The first test writes a red PNG, stores skin and
 * background-image preferences, opens SettingsActivity and reads single pixels of the
 * KeyboardPreview after each preference change. The preview has to redraw from the shared
 * preferences alone, with no call from the test. The second test checks the static parsing that
 * turns a missing or unknown page name into FLAT.
 */
package com.android.inputmethod.latin;

import static info.selvatia.android.inputmethod.latin.skin.SkinDrawingTest.assertFaceColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import info.selvatia.android.inputmethod.japanese.theme.KeyboardPreview;
import info.selvatia.android.inputmethod.latin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import skin.core.android.keyboard.view.style.KeyboardTheme;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** The preview as drawn now: a 300 x 400 keyboard of 5 x 4 keys, 60 x 100 each. */
    private static Bitmap draw(KeyboardPreview preview) {
        // The bitmap takes the preview's laid-out size, so the pixels read below only mean
        // something at the 300 x 400 size: (90, 150) is then the middle of the second key in the
        // second row, x 60 to 120 and y 100 to 200, while column 0 lies outside the keys.
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(),
                Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void previewFollowsSkinAndBackgroundAndOpaqueSkinClearsImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File image = new File(context.getCacheDir(), "background.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit, not apply, so the value is written before the activity starts and the preview
        // comes up with this skin.
        prefs.edit().putString("pref_skin_type_key", "TRANSPARENT_DARK").commit();

        Intent intent = new Intent(context, SettingsActivity.class).putExtra("SETTING_PAGE", "FLAT");
        SettingsActivity activity =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup before the subtitle and the preview are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.select_language),
                activity.getSupportActionBar().getSubtitle());
        KeyboardPreview preview = activity.findViewById(R.id.keyboard_view);

        // The background image shows between the see-through keys once it is chosen.
        assertEquals(KeyboardTheme.DEFAULT_BACKGROUND_COLOR, draw(preview).getPixel(0, 150));
        // Nothing asks the preview to reload, so the next draw must pick up the new path from the
        // preferences by itself.
        prefs.edit().putString("pref_software_keyboard_bg_image", image.getPath()).commit();
        assertEquals(Color.RED, draw(preview).getPixel(0, 150));

        // An opaque skin redraws the keys and takes the image away.
        prefs.edit().putString("pref_skin_type_key", "SNOW_WHITE").commit();
        // Choosing the opaque skin removed the image preference itself, not only its drawing.
        assertNull(prefs.getString("pref_software_keyboard_bg_image", null));
        Bitmap bitmap = draw(preview);
        assertFaceColor(KeyboardTheme.SNOW_WHITE.keyTopColor, KeyboardTheme.SNOW_WHITE.keyBottomColor,
                bitmap.getPixel(90, 150));
        assertEquals(KeyboardTheme.DEFAULT_BACKGROUND_COLOR, bitmap.getPixel(0, 150));
    }

    @Test
    public void missingOrUnknownPageNameFallsBackToFlat() {
        Bundle args = new Bundle();
        // A null Bundle, with no name at all, must fall back as well; args is used only for the
        // unknown name.
        assertEquals(PreferencePage.FLAT, Settings.parsePageType(Settings.readPageName(null)));
        args.putString("SETTING_PAGE", "NO_SUCH_PAGE");
        assertEquals(PreferencePage.FLAT, Settings.parsePageType(Settings.readPageName(args)));
    }
}
