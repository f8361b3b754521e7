package info.selvatia.android.inputmethod.latin.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;

import org.dorsabex.android.inputmethod.japanese.keyboard.DrawableStates;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import info.selvatia.android.inputmethod.latin.preference.SkinBackgroundDrawable;
import skin.core.android.keyboard.view.style.KeyboardTheme;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinDrawingTest {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] AT_REST = {};

    /** The colour halfway down a key face that runs from top to bottom. */
    private static void assertFaceColor(int top, int bottom, int pixel) {
        for (int shift = 0; shift < 32; shift += 8) {
            int expected = (((top >>> shift) & 0xFF) + ((bottom >>> shift) & 0xFF)) / 2;
            assertTrue(Integer.toHexString(pixel),
                    Math.abs(expected - ((pixel >>> shift) & 0xFF)) <= 3);
        }
    }

    private static int centreOf(Drawable drawable, int[] state) {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 60);
        drawable.setState(state);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, 30);
    }

    @Test
    public void selectorsDrawEachStateInTheSkinColours() {
        KeyboardTheme t = KeyboardTheme.CHERRY_BLOSSOM;
        Drawable factory = SkinDrawableFactory.createButtonSelector(t, 1f);
        assertFaceColor(t.pressedKeyTopColor, t.pressedKeyBottomColor, centreOf(factory, PRESSED));
        assertFaceColor(t.preeditKeyTopColor, t.preeditKeyBottomColor, centreOf(factory, AT_REST));

        Drawable button = DrawableStates.createButtonSelector(t, 1f);
        assertFaceColor(t.pressedKeyTopColor, t.pressedKeyBottomColor, centreOf(button, PRESSED));
        assertFaceColor(t.keyTopColor, t.keyBottomColor, centreOf(button, AT_REST));
    }

    @Test
    public void skinBackgroundDrawsKeysOverTheMonotoneBackground() {
        Context context = RuntimeEnvironment.getApplication();
        KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(context, new EditorInfo());
        builder.setScreenGeometry(0, Configuration.ORIENTATION_PORTRAIT, 700);
        Keyboard keyboard = builder.build().getKeyboard(0);

        KeyboardTheme t = KeyboardTheme.FOREST_GREEN;
        SkinBackgroundDrawable drawable = new SkinBackgroundDrawable(context);
        drawable.setSkin(t, null, null, false);
        drawable.setKeyboard(keyboard);
        drawable.setBounds(0, 0, 700, keyboard.height);
        Bitmap bitmap = Bitmap.createBitmap(700, keyboard.height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));

        // The second key of the second row, and the gap left of the first key.
        assertFaceColor(t.keyTopColor, t.keyBottomColor, bitmap.getPixel(210, 150));
        assertEquals(KeyboardTheme.DEFAULT_BACKGROUND_COLOR, bitmap.getPixel(0, 150));
    }
}
