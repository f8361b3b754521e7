/*
 * Neutral button of the create dialog, added only for premium users. It sends the selected
 * category id and the face and tag texts to onShare, then closes the category cursor.
 */
package app.britenix.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

class CreateUnshareListener implements DialogInterface.OnClickListener {
    final FavoriteDialog dialog;
    final EditText faceText;
    final EditText tagText;
    final Cursor cursor;

    CreateUnshareListener(FavoriteDialog dialog, EditText faceText, EditText tagText, Cursor cursor) {
        this.dialog = dialog;
        this.faceText = faceText;
        this.tagText = tagText;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.mListener != null) {
            dialog.mListener.onShare(dialog.selectedId, faceText.getText().toString(), tagText.getText().toString());
        }
        // Closed regardless of the listener, as with the positive button, so both button exits
        // release the cursor.
        cursor.close();
    }
}
