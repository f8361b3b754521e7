/*
 * Reopens the activity's share prompt when the user declines the upload offer.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.DialogInterface;

class ReshowDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final ThemeActivity activity;

    ReshowDialogClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the dialog built once in ThemeActivity.onCreate rather than a new one.
        activity.dialog.show();
    }
}
