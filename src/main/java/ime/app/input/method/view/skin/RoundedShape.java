/*
 * A ShapeDrawable whose shape is a rounded rectangle with the same radius on every corner, and
 * whose paint is set to one colour.
 */
package ime.app.input.method.view.skin;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

/**
 * A rectangle with rounded corners filled with one colour.
 */
public class RoundedShape extends ShapeDrawable {
  public RoundedShape(int radius, int color) {
    // With null inset and inner radii, RoundRectShape draws a solid shape with no hole cut into
    // it.
    super(new RoundRectShape(createRadii(radius), null, null));
    getPaint().setColor(color);
  }

  private static float[] createRadii(int radius) {
    // Eight values: x and y radius of each of the four corners.
    float[] radii = new float[8];
    Arrays.fill(radii, radius);
    return radii;
  }
}
