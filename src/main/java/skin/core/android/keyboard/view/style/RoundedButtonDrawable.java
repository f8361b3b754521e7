/*
 * Draws a rounded key background in layered passes with one shared Paint. The passes are a shadow
 * dropped by the bottom padding, a one-pixel dark rim, a one-pixel light rim, a vertical gradient
 * face and a flat highlight on the face's upper half. Each pass paints over the one before, so the
 * order of the draw calls decides which colour shows where. A colour filter set on the drawable
 * stays on that Paint for every pass.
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
 * A glassy key: a dark outer edge, a light inner edge, a gradient face from the top colour to the
 * bottom colour with a highlight over its upper half, and a shadow dropped into the bottom
 * padding. Corners are rounded by a quarter of the shorter side.
 */
public class RoundedButtonDrawable extends Drawable {
    /**
     * Shared by every pass; the gradient pass puts a shader on it, and a shader replaces the
     * Paint's colour until it is cleared.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel insets between the bounds and the key face; bottomPadding also sets how far the shadow
     * is dropped below the face.
     */
    private final int leftPadding, topPadding, rightPadding, bottomPadding;
    /**
     * ARGB colours as Paint.setColor takes them, fixed at construction.
     */
    private final int topColor, bottomColor, highlightColor, lightEdgeColor, darkEdgeColor,
            shadowColor;

    public RoundedButtonDrawable(int leftPadding, int topPadding, int rightPadding,
            int bottomPadding, int topColor, int bottomColor, int highlightColor,
            int lightEdgeColor, int darkEdgeColor, int shadowColor) {
        this.leftPadding = leftPadding;
        this.topPadding = topPadding;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
        this.topColor = topColor;
        this.bottomColor = bottomColor;
        this.highlightColor = highlightColor;
        this.lightEdgeColor = lightEdgeColor;
        this.darkEdgeColor = darkEdgeColor;
        this.shadowColor = shadowColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Worked example: bounds 0,0,100,60 with paddings 2,2,2,6 give a face from 2,2 to 98,54,
        // which is 96 by 52.
        RectF face = new RectF(bounds.left + leftPadding, bounds.top + topPadding,
                bounds.right - rightPadding, bounds.bottom - bottomPadding);
        // A quarter of the shorter side, so 52 / 4 = 13 in the example; the insets below keep this
        // same radius.
        float radius = Math.min(face.width(), face.height()) / 4;
        paint.setShader(null);
        paint.setColor(shadowColor);
        // Same shape as the face moved down by bottomPadding, so only its lower part shows, in the
        // padding below the rim; in the example it spans 8 to 60.
        canvas.drawRoundRect(face.left, face.top + bottomPadding, face.right,
                face.bottom + bottomPadding, radius, radius, paint);
        paint.setColor(darkEdgeColor);
        canvas.drawRoundRect(face, radius, radius, paint);
        // Each one-pixel inset leaves a one-pixel ring of the colour just drawn; in the example
        // the light rim is 3,3 to 97,53 and the gradient face 4,4 to 96,52.
        face.inset(1, 1);
        paint.setColor(lightEdgeColor);
        canvas.drawRoundRect(face, radius, radius, paint);
        face.inset(1, 1);
        // The gradient spans the inset face only, vertically from topColor at its top to
        // bottomColor at its bottom, and is clamped beyond.
        paint.setShader(new LinearGradient(0, face.top, 0, face.bottom, topColor, bottomColor,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(face, radius, radius, paint);
        // Cleared so that the highlight is a flat fill and no shader is left on the Paint after
        // draw.
        paint.setShader(null);
        paint.setColor(highlightColor);
        // Covers the face from its top to its vertical centre, 4 to 28 in the example; the
        // gradient shows through only as far as highlightColor's alpha lets it.
        canvas.drawRoundRect(face.left, face.top, face.right, face.centerY(), radius, radius,
                paint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners and the padding leave pixels
        // undrawn.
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
