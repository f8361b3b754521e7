/*
 * Builds the favorite create and edit dialogs: a face field and a tag field above a single-choice
 * list of categories read from a cursor. Each has a register button, a neutral button shown only
 * when the is_premium_user preference is true, and a cancel hook. The chosen category lives in
 * selectedId, which the select listeners update and the button listeners read when forwarding
 * texts to FavoriteDialogListener. The caller hands the category cursor to the dialog: each button
 * listener and the cancel listener closes it, while the select listeners only move it.
 */
package app.britenix.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import info.selvatia.android.inputmethod.latin.R;

public class FavoriteDialog extends AlertDialog.Builder {
	
	public interface FavoriteDialogListener {
		void onRegister(long categoryId, String face, String tag);
		void onUpdate(long categoryId, String face, String tag, long id);
		void onShare(long categoryId, String face, String tag);
		void onUnshare(long categoryId, String face, String tag, long id);
	}
	private Context mContext = null;
	/**
	 * Package-visible so the button listeners can call it; they skip the callback when it is null.
	 */
	FavoriteDialogListener mListener = null;
	/**
	 * Category id of the chosen row. buildCreateDialog leaves it as it is and only a tap on a row
	 * changes it, so registering without tapping sends its earlier value, which is 1 on a fresh
	 * builder.
	 */
	long selectedId = 1;
	/**
	 * Set by setFace and used only as the initial face text of the create dialog.
	 */
	private String face;

	public FavoriteDialog(Context context, FavoriteDialogListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
	}
	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * The cursor must have an _id column, read by the select listener, and a name column, which
	 * labels the rows; row 0 is shown checked.
	 */
	public AlertDialog buildCreateDialog(Cursor cursor) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		TextView faceLabel = new TextView(mContext);
		faceLabel.setText(R.string.dialog_face);
		faceLabel.setTextColor(Color.WHITE);
		EditText faceEdit = new EditText(mContext);
		faceEdit.setMaxLines(15);
		faceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		faceEdit.setHint(R.string.dialog_face_hint);
		faceEdit.setText(face);

		TextView tagLabel = new TextView(mContext);
		tagLabel.setText(R.string.dialog_tag);
		tagLabel.setTextColor(Color.WHITE);
		EditText tagEdit = new EditText(mContext);
		tagEdit.setMaxLines(1);
		tagEdit.setSingleLine(true);
		tagEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tagEdit.setHint(R.string.dialog_tag_hint);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setPadding(20, 10, 20, 20);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(faceLabel);
		layout.addView(faceEdit);
		layout.addView(tagLabel);
		layout.addView(tagEdit);

		setTitle(R.string.function_favorite);
		setView(layout);
		setSingleChoiceItems(cursor, 0, "name", new CreateSelectListener(this, cursor));
		setPositiveButton(R.string.function_register, new CreateConfirmListener(this, faceEdit, tagEdit, cursor));
        // The neutral button appears only when the is_premium_user preference is true; a missing
        // preference counts as false.
        if (sharedPrefs.getBoolean("is_premium_user", false)) {
            setNeutralButton(R.string.function_register_unshare, new CreateUnshareListener(this, faceEdit, tagEdit, cursor));
        }
		// Cancel is the exit with no button listener, so it closes the cursor too.
		setOnCancelListener(new CreateCancelListener(this, cursor));

		return super.create();
	}
	/**
	 * Presets selectedId to categoryId so that confirming without tapping a row keeps the current
	 * category; favoriteId is carried to the button listeners for their callbacks.
	 */
	public AlertDialog buildEditDialog(long categoryId, String face, String tag, long favoriteId, Cursor cursor) {
		selectedId = categoryId;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		TextView faceLabel = new TextView(mContext);
		faceLabel.setText(R.string.dialog_face);
		faceLabel.setTextColor(Color.WHITE);
		EditText faceEdit = new EditText(mContext);
		faceEdit.setMaxLines(15);
		faceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		faceEdit.setHint(R.string.dialog_face_hint);
		faceEdit.setText(face);

		TextView tagLabel = new TextView(mContext);
		tagLabel.setText(R.string.dialog_tag);
		tagLabel.setTextColor(Color.WHITE);
		EditText tagEdit = new EditText(mContext);
		tagEdit.setMaxLines(1);
		tagEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tagEdit.setHint(R.string.dialog_tag_hint);
		tagEdit.setText(tag);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setPadding(20, 10, 20, 20);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(faceLabel);
		layout.addView(faceEdit);
		layout.addView(tagLabel);
		layout.addView(tagEdit);

		setTitle(R.string.function_edit);
		setView(layout);
		// Preselect the row of the current category
		int position = 0;
        // Checks every row, comparing categoryId with each _id read as an int; the last match wins
        // and no match leaves position at 0. With categoryId 3 and rows whose _id values are 1, 3
        // and 5, position ends at 1.
        if (cursor.moveToFirst()) {
            int count = 0;
            do {
                if (categoryId == cursor.getInt(cursor.getColumnIndex("_id")))
                    position = count;
                ++count;
            } while (cursor.moveToNext());
        }
		// The scan leaves the cursor past its last row, which EditSelectListener handles by moving
		// to the tapped index first.
		setSingleChoiceItems(cursor, position, "name", new EditSelectListener(this, cursor));
		setPositiveButton(R.string.function_register, new EditConfirmListener(this, faceEdit, tagEdit, favoriteId, cursor));
        if (sharedPrefs.getBoolean("is_premium_user", false)) {
            setNeutralButton(R.string.function_register_unshare, new EditUnshareListener(this, faceEdit, tagEdit, favoriteId, cursor));
        }
		setOnCancelListener(new EditCancelListener(this, cursor));

		return super.create();
	}
}
