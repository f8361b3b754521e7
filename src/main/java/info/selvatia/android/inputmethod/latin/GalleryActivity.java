/*
 * Runs a two-step flow. onCreate starts the image picker, and a picked image goes to the cropper
 * with the keyboard's width-to-height ratio. The cropper's result comes back into the same
 * onActivityResult and is passed on as this activity's result.
 */
package info.selvatia.android.inputmethod.latin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.latin.SubtypeManager;
import com.theartofdev.edmodo.cropper.CropImage;

import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferences;

/**
 * Picks an image from the gallery and crops it to the keyboard's shape. Finishes with the
 * cropper's result, which the caller reads with CropImage.getActivityResult.
 */
public class GalleryActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already running and its result will still arrive, so it
        // is started only on a fresh start.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // A keyboard 1080 wide and 700 high gives a crop frame of ratio 1080:700, so the
            // cropped image fits the keyboard area.
            Keyboard keyboard = createKeyboard();
            CropImage.activity(data.getData())
                    .setAspectRatio(keyboard.width, keyboard.height)
                    .start(this);
        } else {
            // The cropper's result, or a cancelled pick, goes back as it is.
            setResult(resultCode, data);
            // Finishing only after setResult makes sure the caller receives this code and data.
            finish();
        }
    }

    /**
     * The keyboard as it is laid out now: current subtype, screen width and height ratio.
     */
    private Keyboard createKeyboard() {
        Resources res = getResources();
        int orientation = res.getConfiguration().orientation;
        KeyboardPreferences settings = new KeyboardPreferences(
                PreferenceManager.getDefaultSharedPreferences(this), res, orientation);
        // SubtypeManager must be initialised before getInstance below reads the current subtype.
        SubtypeManager.init(this);
        KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(this, new EditorInfo());
        // Layout uses the current orientation and screen width in pixels, so the ratio matches the
        // keyboard as shown now; the height ratio comes from the preferences for that orientation.
        builder.setScreenGeometry(res.getInteger(R.integer.config_device_form_factor), orientation,
                res.getDisplayMetrics().widthPixels);
        builder.setSubtype(SubtypeManager.getInstance().getCurrentSubtype());
        builder.setKeyboardHeightRatio(settings.getKeyboardHeightRatio());
        return builder.build().getKeyboard(0);
    }
}
