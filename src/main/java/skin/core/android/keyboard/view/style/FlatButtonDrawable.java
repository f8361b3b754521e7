/*
 * Draws one rounded key in three layers on a shared Paint. First a shadow shape pushed down by
 * bottomPadding, then the full face in the border colour, then the face inset by one pixel and
 * filled with a vertical gradient, which leaves a one-pixel border ring.
 */
package skin.core.android.keyboard.view.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A key face with round corners: a gradient from the top colour to the bottom colour inside a
 * one pixel border, and the shadow of the same shape dropped into the bottom padding.
 */
public class FlatButtonDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int leftPadding, topPadding, rightPadding, bottomPadding;
    private final float radius;
    private final int topColor, bottomColor, borderColor, shadowColor;

    public FlatButtonDrawable(int leftPadding, int topPadding, int rightPadding, int bottomPadding,
            int radius, int topColor, int bottomColor, int borderColor, int shadowColor) {
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
        this.radius = radius;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bounds 0,0,100,60 with paddings 2,2,2,4 give a face of 2,2,98,56 and a shadow of
        // 2,6,98,60 that ends on the bottom edge of the bounds.
        RectF face = new RectF(bounds.left + leftPadding, bounds.top + topPadding,
                bounds.right - rightPadding, bounds.bottom - bottomPadding);
        // The gradient from the last draw is still on the shared paint and would cover the shadow
        // colour.
        paint.setShader(null);
        paint.setColor(shadowColor);
        canvas.drawRoundRect(face.left, face.top + bottomPadding, face.right,
                face.bottom + bottomPadding, radius, radius, paint);
        paint.setColor(borderColor);
        // The shadow is drawn first, so the face covers all of it except the strip below.
        canvas.drawRoundRect(face, radius, radius, paint);
        face.inset(1, 1);
        // The gradient runs from face.top to face.bottom at x 0, so it goes top to bottom whatever
        // the face's left edge.
        paint.setShader(new LinearGradient(0, face.top, 0, face.bottom, topColor, bottomColor,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(face, radius, radius, paint);
    }

    @Override
    public int getOpacity() {
        // Round corners and padding leave transparent pixels, so the drawable can't report itself
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
