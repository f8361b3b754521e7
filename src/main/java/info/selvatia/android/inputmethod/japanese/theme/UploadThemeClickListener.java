/*
 * Starts the theme upload activity when the user accepts the upload offer.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.DialogInterface;
import android.content.Intent;

class UploadThemeClickListener implements android.content.DialogInterface.OnClickListener {

    final ThemeActivity activity;

    UploadThemeClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent uploadIntent = new Intent();
        uploadIntent.setClassName("info.selvatia.android.inputmethod.latin", "info.selvatia.android.inputmethod.latin.theme." + "ThemeUploadActivity");
        // Request code 4 sends the upload result back to ThemeActivity's 1-and-4 branch, which
        // registers skin "0" and shows the share prompt.
        activity.startActivityForResult(uploadIntent, 4);

    }
}
