/*
 * Decodes an image file and returns it as a drawable exactly width by height, either stretched or
 * scaled to cover the area and centre-cropped.
 */
package skin.core.android.keyboard.view.style;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.google.common.base.Optional;

/**
 * Loads a background image file at the size of the keyboard area.
 */
public class BackgroundImageLoader {

    /**
     * With fit the image is stretched to width x height; otherwise it keeps its aspect ratio,
     * covers the area and is cropped around its centre. Absent when the file can't be decoded.
     */
    public Optional<BitmapDrawable> loadDrawable(Resources res, int width, int height,
            String path, boolean fit) {
        // Decodes at full size; a missing or undecodable file gives null and so an absent result.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return Optional.absent();
        }
        Bitmap bitmap;
        if (fit) {
            // Width and height must be positive, since a zero-sized bitmap can't be created.
            bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        } else {
            // Source 1000x500 into 1080x400: scale is max(1.08, 0.8) = 1.08, giving 1080x540, and
            // the translate shifts it up by 70, so 70 rows are cut at the top and at the bottom.
            float scale = Math.max((float) width / source.getWidth(),
                    (float) height / source.getHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Translating before scaling keeps the offset in output pixels.
            canvas.translate((width - source.getWidth() * scale) / 2,
                    (height - source.getHeight() * scale) / 2);
            canvas.scale(scale, scale);
            canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return Optional.of(new BitmapDrawable(res, bitmap));
    }
}
