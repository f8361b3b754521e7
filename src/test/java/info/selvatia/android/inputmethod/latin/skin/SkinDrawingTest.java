/*
 * Draws key selector drawables into a bitmap and checks the colour at the centre of each one
 * against the theme's top and bottom key colours, for the pressed and the resting state. centreOf
 * renders a drawable at 100 by 60 and samples the pixel at (50, 30). assertFaceColor compares each
 * of the four 8-bit channels of that pixel with the mean of the two theme colours, allowing a
 * small error.
 */
package info.selvatia.android.inputmethod.latin.skin;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.dorsabex.android.inputmethod.japanese.keyboard.DrawableStates;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import skin.core.android.keyboard.view.style.KeyboardTheme;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinDrawingTest {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    /**
     * An empty state array sets no state flags, so the selector shows its resting face.
     */
    private static final int[] AT_REST = {};

    /** The colour halfway down a key face that runs from top to bottom (SettingsTest uses it too). */
    public static void assertFaceColor(int top, int bottom, int pixel) {
        // Shifts of 0, 8, 16 and 24 step through blue, green, red and alpha. For example, a top of
        // 0xFF000000 and a bottom of 0xFF202020 give an expected 0x10 in each colour channel and
        // 0xFF in alpha. The tolerance of 3 absorbs rounding in the gradient.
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
        // Row 30 of 60 lies halfway down a top-to-bottom gradient, so it should hold the average
        // of the two end colours.
        return bitmap.getPixel(50, 30);
    }

    @Test
    public void selectorsDrawEachStateInTheSkinColours() {
        KeyboardTheme t = KeyboardTheme.CHERRY_BLOSSOM;
        Drawable factory = SkinDrawableFactory.createButtonSelector(t, 1f);
        assertFaceColor(t.pressedKeyTopColor, t.pressedKeyBottomColor, centreOf(factory, PRESSED));
        // At rest, the factory's selector must show the pre-edit colours, while the DrawableStates
        // selector below must show the plain key colours.
        assertFaceColor(t.preeditKeyTopColor, t.preeditKeyBottomColor, centreOf(factory, AT_REST));

        Drawable button = DrawableStates.createButtonSelector(t, 1f);
        assertFaceColor(t.pressedKeyTopColor, t.pressedKeyBottomColor, centreOf(button, PRESSED));
        assertFaceColor(t.keyTopColor, t.keyBottomColor, centreOf(button, AT_REST));
    }
}
