/*
 * Records the category picked in the create dialog's single-choice list.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;

class CreateSelectListener implements DialogInterface.OnClickListener {
    final FavoriteDialog dialog;
    final Cursor cursor;

    CreateSelectListener(FavoriteDialog dialog, Cursor cursor) {
        this.dialog = dialog;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the tapped row index; tapping the third row (which 2) stores that row's _id in
        // selectedId for the button handlers. The cursor stays open.
        cursor.moveToPosition(which);
        dialog.selectedId = cursor.getLong(cursor.getColumnIndex("_id"));
    }
}
