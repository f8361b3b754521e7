/*
 * Closes the category cursor when the create dialog is cancelled, for example by a back press, an
 * exit on which no button handler runs.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;

class CreateCancelListener implements DialogInterface.OnCancelListener {
    final FavoriteDialog mDialog;
    final Cursor mCursor;

    CreateCancelListener(FavoriteDialog dialog, Cursor cursor) {
        this.mDialog = dialog;
        this.mCursor = cursor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mCursor.close();
    }
}
