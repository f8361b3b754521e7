/*
 * Positive button of the create dialog: passes the category id last stored in the dialog's
 * selectedId and the current face and tag texts to onRegister, then closes the category cursor.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

class CreateConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteDialog dialog;
    final EditText faceText;
    final EditText tagText;
    final Cursor cursor;

    CreateConfirmListener(FavoriteDialog dialog, EditText faceText, EditText tagText, Cursor cursor) {
        this.dialog = dialog;
        this.faceText = faceText;
        this.tagText = tagText;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onRegister(this.dialog.selectedId, faceText.getText().toString(), tagText.getText().toString());
        }
        // The cursor is closed whether or not a listener is set.
        cursor.close();
    }
}
