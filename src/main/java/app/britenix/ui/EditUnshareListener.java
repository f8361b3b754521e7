/*
 * Neutral button of the edit dialog, present only for premium users. It passes the selected
 * category id, the face and tag texts and the favorite id to onUpdate, then closes the category
 * cursor.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

class EditUnshareListener implements DialogInterface.OnClickListener {
    final FavoriteDialog dialog;
    final EditText faceText;
    final EditText tagText;
    final long id;
    final Cursor cursor;

    EditUnshareListener(FavoriteDialog dialog, EditText faceText, EditText tagText, long id, Cursor cursor) {
        this.dialog = dialog;
        this.faceText = faceText;
        this.tagText = tagText;
        this.id = id;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onUpdate(this.dialog.selectedId, faceText.getText().toString(), tagText.getText().toString(), id);
        }
        // Closed even when no listener is set.
        cursor.close();
    }
}
