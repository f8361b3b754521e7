/*
 * Sets the edit dialog's selectedId to the _id of the tapped category row, replacing the
 * categoryId preset by buildEditDialog.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;

class EditSelectListener implements DialogInterface.OnClickListener {
    final FavoriteDialog dialog;
    final Cursor cursor;

    EditSelectListener(FavoriteDialog dialog, Cursor cursor) {
        this.dialog = dialog;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // moveToPosition(which) lines the cursor up with the tapped list index before _id is read.
        cursor.moveToPosition(which);
        dialog.selectedId = cursor.getLong(cursor.getColumnIndex("_id"));
    }
}
