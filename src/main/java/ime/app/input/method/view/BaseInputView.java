/*
 * A FrameLayout with nothing added: its three constructors only pass through to FrameLayout's, so
 * the view can be built in code or inflated from XML with attributes and a style.
 */
package ime.app.input.method.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the keyboard's panels: a FrameLayout that the panel inflates its layout into.
 */
public class BaseInputView extends FrameLayout {
  public BaseInputView(Context context) {
    super(context);
  }

  public BaseInputView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseInputView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
