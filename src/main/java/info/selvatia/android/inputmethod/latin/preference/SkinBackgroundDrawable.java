/*
 * Drawable that paints a keyboard skin preview at its current bounds. setSkin and setKeyboard
 * store the look and the keyboard and forward them to a SkinRenderer. Each draw call renders a new
 * bitmap of the bounds size and fills it with a transparent video layer, an image or the default
 * color. The renderer then paints over it, and the result is copied to the canvas. Nothing is
 * drawn until a keyboard has been set.
 */
package info.selvatia.android.inputmethod.latin.preference;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.common.base.Optional;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.SkinRenderer;

import skin.core.android.keyboard.view.style.BackgroundImageLoader;
import skin.core.android.keyboard.view.style.KeyboardTheme;

public class SkinBackgroundDrawable extends Drawable {
  private final Paint paint;
  private final SkinRenderer skinRenderer;

  private final Context appContext;
  private KeyboardTheme skinType;
  private String imagePath, videoUri;
  private boolean fitBackground;
  private Keyboard keyboard;

  public SkinBackgroundDrawable(final Context context) {
    super();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    skinRenderer = new SkinRenderer(context);
    appContext = context;
  }

  /**
   * Background choice is ordered: any non-null video URI, even an empty one, wins over an image; a
   * non-empty image path comes next; otherwise the default color fills the bitmap. For example,
   * video null and image "" gives the default color.
   */
  private Bitmap renderBitmap(final Resources res, final int width, final int height) {
    if (keyboard == null) {
      return null;
    }

    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(bitmap);

    final BackgroundImageLoader loader = new BackgroundImageLoader();
    if (videoUri != null) {
      // Transparent background for the video.
      Paint transparent_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      transparent_paint.setColor(Color.TRANSPARENT);
      canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(),
              transparent_paint);
    } else if (!TextUtils.isEmpty(imagePath)) {
      Optional<BitmapDrawable> image =
          loader.loadDrawable(res, width, height, imagePath, fitBackground);
      // If the image fails to load, nothing is drawn beneath the skin, and that layer stays as the
      // new bitmap's transparent pixels.
      if (image.isPresent()) {
        image.get().setBounds(0, 0, width, height);
        Drawable drawable = image.get();
        if (drawable instanceof BitmapDrawable && TextUtils.isEmpty(imagePath)) {
          ((BitmapDrawable) drawable).setTileModeXY(
                  Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
      }
    } else {
      // Otherwise draw a monotone background.
      Paint monotone_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      monotone_paint.setColor(KeyboardTheme.DEFAULT_BACKGROUND_COLOR);
      canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(),
              monotone_paint);
    }

    // The renderer is resized to the bitmap on every call, so it follows bounds changes.
    skinRenderer.setSize(width, height);
    skinRenderer.update();
    skinRenderer.draw(canvas);

    return bitmap;
  }

  public void setSkin(
          final KeyboardTheme skin,
          final String image_path,
          final String video_uri,
          final boolean fit_background) {
    skinType = skin;
    imagePath = image_path;
    videoUri = video_uri;
    fitBackground = fit_background;
    skinRenderer.setSkinType(skin);
  }

  @Override
  public void draw(final Canvas canvas) {
    final Rect bounds = getBounds();
    // Empty bounds would make createBitmap fail on a zero width or height, so draw returns early.
    if (bounds.isEmpty()) {
      return;
    }

    Bitmap bitmap = renderBitmap(appContext.getResources(), bounds.width(), bounds.height());
    if (bitmap == null) {
      return;
    }
    canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
  }

  @Override
  public int getOpacity() {
    // Reported as translucent because the video case leaves the background layer transparent.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  /**
   * Required before draw produces anything; renderBitmap returns null while keyboard is null.
   */
  public void setKeyboard(final Keyboard kb) {
    keyboard = kb;
    skinRenderer.setKeyboard(kb);
  }
}
