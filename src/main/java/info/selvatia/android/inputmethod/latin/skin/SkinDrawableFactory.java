/*
 * Builds the background for a keyboard key as a StateListDrawable. createButtonSelector picks one
 * drawable family from the theme: rounded buttons for themes whose toString() contains CLEAR_,
 * flat buttons otherwise. It creates four drawables sized from the screen density, and
 * buildStateDrawable maps key states onto them in a fixed priority order.
 */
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
  public static Drawable createButtonSelector(KeyboardTheme theme, float density) {
    // The check is a substring match on toString(), so any theme whose string holds CLEAR_
    // anywhere takes this branch.
    if (theme.toString().contains("CLEAR_")) {
      // Each size is 2 * density truncated to int: density 1.5 gives 3, and density 2.625 gives 5.
      final Drawable preedit =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              theme.clearKeyTopColor,
              theme.clearKeyBottomColor,
              theme.clearKeyHighlightColor,
              theme.clearKeyLightEdgeColor,
              theme.clearKeyDarkEdgeColor,
              theme.clearKeyShadowColor);
      final Drawable pressed =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              theme.clearKeyTopColor,
              theme.clearKeyBottomColor,
              theme.clearKeyHighlightColor,
              theme.clearKeyLightEdgeColor,
              theme.clearKeyDarkEdgeColor,
              theme.clearKeyShadowColor);
      final Drawable released =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              theme.clearKeyTopColor,
              theme.clearKeyBottomColor,
              theme.clearKeyHighlightColor,
              theme.clearKeyLightEdgeColor,
              theme.clearKeyDarkEdgeColor,
              theme.clearKeyShadowColor);
      // All four rounded drawables here get the same sizes and the clear key colors, so a clear
      // key looks alike in every state.
      final Drawable flickPreview =
          new RoundedButtonDrawable(
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              (int) (2 * density),
              theme.clearKeyTopColor,
              theme.clearKeyBottomColor,
              theme.clearKeyHighlightColor,
              theme.clearKeyLightEdgeColor,
              theme.clearKeyDarkEdgeColor,
              theme.clearKeyShadowColor);

      return buildStateDrawable(preedit, pressed, released, flickPreview);
    } else {
      // Flat buttons take four 2 * density values and a fifth 5 * density value, all truncated: at
      // density 1.5 that is 3, 3, 3, 3 and 7.
      final Drawable preedit =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      theme.preeditKeyTopColor,
                      theme.preeditKeyBottomColor,
                      theme.preeditKeyBorderColor,
                      theme.preeditKeyShadowColor);
      // Unlike the clear branch, each state here reads its own theme colors for top, bottom,
      // border and shadow.
      final Drawable pressed =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      theme.pressedKeyTopColor,
                      theme.pressedKeyBottomColor,
                      theme.pressedKeyBorderColor,
                      theme.pressedKeyShadowColor);
      final Drawable released =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      theme.releasedKeyTopColor,
                      theme.releasedKeyBottomColor,
                      theme.releasedKeyBorderColor,
                      theme.releasedKeyShadowColor);
      final Drawable flickPreview =
              new FlatButtonDrawable(
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (2 * density),
                      (int) (5 * density),
                      theme.flickPreviewKeyTopColor,
                      theme.flickPreviewKeyBottomColor,
                      theme.flickPreviewKeyBorderColor,
                      theme.flickPreviewKeyShadowColor);

      // The argument order must match buildStateDrawable's parameters: preedit, pressed, released,
      // flick preview.
      return buildStateDrawable(preedit, pressed, released, flickPreview);
    }
  }

  /**
   * Builds {@link StateListDrawable} which has some kinds of background for
   * keyboard button.
   */
  private static Drawable buildStateDrawable(
          Drawable preeditDrawable,
          Drawable pressedDrawable,
          Drawable releasedDrawable,
          Drawable flickPreviewDrawable) {
    // StateListDrawable uses the first added entry whose state set matches the view's state, so
    // this order decides which drawable wins when several entries match.
    StateListDrawable states = new StateListDrawable();

    // The CHECKED_PRESSED entry maps to the released drawable and sits ahead of PRESSED, so
    // wherever both match, released wins.
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.CHECKED_PRESSED, releasedDrawable);
    // The CHECKED_SELECTED, ACTIVATED_SELECTED and SELECTED entries all map to the flick preview
    // drawable.
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.CHECKED_SELECTED, flickPreviewDrawable);
    // The CHECKED and ACTIVATED entries also map to the released drawable.
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.CHECKED, releasedDrawable);
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.ACTIVATED_SELECTED, flickPreviewDrawable);
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.SELECTED, flickPreviewDrawable);
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.ACTIVATED, releasedDrawable);
    // The pressed drawable is used only through this entry, so it applies only when no earlier
    // entry matched.
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.PRESSED, pressedDrawable);
    // Added last, so the preedit drawable is the fallback when no earlier entry matches.
    states.addState(com.android.inputmethod.keyboard.KeyBackgroundStates.EMPTY_STATE, preeditDrawable);
    return states;
  }
}
