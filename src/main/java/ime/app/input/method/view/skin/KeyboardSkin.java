/*
 * Holds the Resources given at construction, which never change, and the theme last passed to
 * setSkinType, which is null until the first call.
 */
package ime.app.input.method.view.skin;

import android.content.res.Resources;

import skin.core.android.keyboard.view.style.KeyboardTheme;

/**
 * The skin a panel is drawn in, with the resources it is drawn from.
 */
public class KeyboardSkin {
  private final Resources resources;
  private KeyboardTheme skinType;

  public KeyboardSkin(Resources resources) {
    this.resources = resources;
  }

  public void setSkinType(KeyboardTheme skinType) {
    this.skinType = skinType;
  }
}
