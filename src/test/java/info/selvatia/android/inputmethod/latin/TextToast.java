/*
 * Replaces Robolectric's text-toast factory so that every toast it makes carries a TextView with
 * its text, which tests read back through Toast.getView.
 */
package info.selvatia.android.inputmethod.latin;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Text toasts as the framework makes them for the app's target SDK 28: with a message view.
 * Declared for every run in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        // The framework id for a toast's message view, so code that looks that view up by id finds
        // it.
        message.setId(android.R.id.message);
        message.setText(text);
        toast.setView(message);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        // Resolves the string resource and reuses the text overload, so both overloads attach the
        // same kind of view.
        return makeText(context, context.getString(resId), duration);
    }
}
