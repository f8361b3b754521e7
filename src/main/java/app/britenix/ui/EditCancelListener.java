/*
 * Closes the category cursor when the edit dialog is cancelled, the one exit that passes through
 * no button handler.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;

class EditCancelListener implements DialogInterface.OnCancelListener {
    final FavoriteDialog mDialog;
    final Cursor mCursor;

    EditCancelListener(FavoriteDialog dialog, Cursor cursor) {
        this.mDialog = dialog;
        this.mCursor = cursor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mCursor.close();
    }
}
