package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutSetTest {

    private static Keyboard build(int formFactor, int orientation, int width, int ratio,
            InputMethodSubtype subtype) {
        KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(
                RuntimeEnvironment.getApplication(), new EditorInfo());
        builder.setScreenGeometry(formFactor, orientation, width);
        builder.setSubtype(subtype);
        builder.setKeyboardHeightRatio(ratio);
        return builder.build().getKeyboard(0);
    }

    @Test
    public void keysAreSizedFromScreenGeometryAndHeightRatio() {
        Keyboard keyboard = build(0, Configuration.ORIENTATION_PORTRAIT, 700, 100, null);
        assertEquals(400, keyboard.height);
        assertEquals(20, keyboard.keys.size());
        assertEquals(new Rect(0, 0, 140, 100), keyboard.keys.get(0));
        assertEquals(new Rect(560, 300, 700, 400), keyboard.keys.get(19));

        assertEquals(200, build(0, Configuration.ORIENTATION_PORTRAIT, 700, 50, null).height);
        assertEquals(400, build(0, Configuration.ORIENTATION_LANDSCAPE, 1400, 100, null).height);
        assertEquals(264, build(1, Configuration.ORIENTATION_PORTRAIT, 700, 100, null).height);
    }

    @Test
    public void nonJapaneseSubtypeGetsQwertyRows() {
        InputMethodSubtype english = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("en_US").build();
        Keyboard keyboard = build(0, Configuration.ORIENTATION_PORTRAIT, 700, 100, english);
        assertEquals(33, keyboard.keys.size());
        assertEquals(new Rect(0, 0, 70, 100), keyboard.keys.get(0));
    }
}
