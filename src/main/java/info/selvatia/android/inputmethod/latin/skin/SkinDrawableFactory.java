package info.selvatia.android.inputmethod.latin.skin;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import skin.core.android.keyboard.view.style.FlatButtonDrawable;
import skin.core.android.keyboard.view.style.KeyboardTheme;
import skin.core.android.keyboard.view.style.RoundedButtonDrawable;

/**
 * Factory for creating key button background drawable.
 */
public class SkinDrawableFactory extends org.dorsabex.android.inputmethod.japanese.keyboard.DrawableStates {

  /**
   * Creates button state related Drawable.
   */
  public static Drawable createButtonSelector(KeyboardTheme attrSet, float density) {
    // The theme is chosen by its name. Themes whose name contains "CLEAR_" get rounded drawables
    // with the clear key colors; all others get flat drawables with colors for each state.
    if (attrSet.toString().contains("CLEAR_")) {
      // Size arguments scale with density and are truncated to int. At density 2.75, 2 * density
      // is 5.5, which becomes 5 px.
      final Drawable preedit =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              attrSet.clearKeyTopColor,
              attrSet.clearKeyBottomColor,
              attrSet.clearKeyHighlightColor,
              attrSet.clearKeyLightEdgeColor,
              attrSet.clearKeyDarkEdgeColor,
              attrSet.clearKeyShadowColor);
      // The pressed, released and preview drawables repeat the preedit arguments, so a clear theme
      // looks the same in every key state.
      final Drawable pressed =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              attrSet.clearKeyTopColor,
              attrSet.clearKeyBottomColor,
              attrSet.clearKeyHighlightColor,
              attrSet.clearKeyLightEdgeColor,
              attrSet.clearKeyDarkEdgeColor,
              attrSet.clearKeyShadowColor);
      final Drawable released =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              attrSet.clearKeyTopColor,
              attrSet.clearKeyBottomColor,
              attrSet.clearKeyHighlightColor,
              attrSet.clearKeyLightEdgeColor,
              attrSet.clearKeyDarkEdgeColor,
              attrSet.clearKeyShadowColor);
      final Drawable flickPreview =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              attrSet.clearKeyTopColor,
              attrSet.clearKeyBottomColor,
              attrSet.clearKeyHighlightColor,
              attrSet.clearKeyLightEdgeColor,
              attrSet.clearKeyDarkEdgeColor,
              attrSet.clearKeyShadowColor);

      return buildStateDrawable(preedit, pressed, released, flickPreview);
    } else {
      // Flat drawables take a fifth size of 5 * density. At density 2.75 that is 13.75, giving 13
      // px, while the other four sizes are 5 px.
      final Drawable preedit =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      attrSet.preeditKeyTopColor,
                      attrSet.preeditKeyBottomColor,
                      attrSet.preeditKeyBorderColor,
                      attrSet.preeditKeyShadowColor);
      final Drawable pressed =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      attrSet.pressedKeyTopColor,
                      attrSet.pressedKeyBottomColor,
                      attrSet.pressedKeyBorderColor,
                      attrSet.pressedKeyShadowColor);
      final Drawable released =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      attrSet.releasedKeyTopColor,
                      attrSet.releasedKeyBottomColor,
                      attrSet.releasedKeyBorderColor,
                      attrSet.releasedKeyShadowColor);
      final Drawable flickPreview =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      attrSet.flickPreviewKeyTopColor,
                      attrSet.flickPreviewKeyBottomColor,
                      attrSet.flickPreviewKeyBorderColor,
                      attrSet.flickPreviewKeyShadowColor);

      return buildStateDrawable(preedit, pressed, released, flickPreview);
    }
  }

  /**
   * Builds {@link StateListDrawable} which has some kinds of background for
   * keyboard button.
   */
  private static Drawable buildStateDrawable(
          Drawable drawable,
          Drawable previewBackground,
          Drawable pressedDrawable,
          Drawable flickPreviewBackground) {
    // StateListDrawable uses the first state set that matches, so the order of addState sets
    // priority. Moving an entry changes which drawable wins when several sets match.
    StateListDrawable states = new StateListDrawable();

    states.addState(com.android.inputmethod.keyboard.a_2.Ija, pressedDrawable);
    states.addState(com.android.inputmethod.keyboard.a_2.Jja, flickPreviewBackground);
    states.addState(com.android.inputmethod.keyboard.a_2.Kja, pressedDrawable);
    states.addState(com.android.inputmethod.keyboard.a_2.Lja, flickPreviewBackground);
    states.addState(com.android.inputmethod.keyboard.a_2.Pja, flickPreviewBackground);
    states.addState(com.android.inputmethod.keyboard.a_2.Oja, pressedDrawable);
    states.addState(com.android.inputmethod.keyboard.a_2.Nja, previewBackground);
    // Added last, so it applies only when none of the earlier state sets match.
    states.addState(com.android.inputmethod.keyboard.a_2.Mja, drawable);
    return states;
  }
}
