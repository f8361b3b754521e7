/*
 * Builds the dialog that names a category, in two forms that share a layout of a label above a
 * text field. createEditDialog fills the field with the current name and sends the trimmed text,
 * together with the id, to onEdit. create leaves the field empty and sends the text to onCreate.
 * Cancel only closes the dialog.
 */
package app.cache.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import info.selvatia.android.inputmethod.latin.R;

public class CategoryEditDialog extends AlertDialog.Builder {
	private Context mContext = null;
	OnCategoryEditListener mListener = null;

	public CategoryEditDialog(Context context, OnCategoryEditListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}

	public AlertDialog createEditDialog(long id, String name) {
		TextView title = new TextView(mContext);
		title.setText(R.string.dialog_category);

		EditText edittext = new EditText(mContext);
		edittext.setHint(R.string.dialog_category_hint);
		// A null name leaves the field empty.
		edittext.setText(name);

		LinearLayout lLayout = new LinearLayout(this.mContext);
		// These padding values are pixels, not density-independent units.
		lLayout.setPadding(20, 10, 20, 20);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.addView(title);
		lLayout.addView(edittext);

		setTitle(R.string.function_edit_category);
		// Each setView replaces the previous one. Only lLayout is shown, holding the title above
		// the field.
		setView(title);
		setView(edittext);
		setView(lLayout);

		setPositiveButton(R.string.function_register_category, 
			new CategoryEditListener(this, edittext, id));
		setNegativeButton(R.string.cancel, null);
		// super.create is needed here, because this class's own create would replace the view and
		// the positive button with the new-category form.
		return super.create();
	}

	/**
	 * Overridden so that any create() call, including the builder's show(), yields the
	 * new-category form with an empty field.
	 */
	@Override
	public AlertDialog create() {
		TextView title = new TextView(mContext);
		title.setText(R.string.dialog_category);

		EditText edittext = new EditText(mContext);
		edittext.setHint(R.string.dialog_category_hint);

		LinearLayout lLayout = new LinearLayout(mContext);
		lLayout.setPadding(20, 10, 20, 20);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.addView(title);
		lLayout.addView(edittext);

		setTitle(R.string.function_category);
		setView(title);
		setView(edittext);
		setView(lLayout);
		setPositiveButton(R.string.function_register_category, 
			new CategoryCreateListener(this, edittext));
		setNegativeButton(R.string.cancel, null);
		return super.create();
	}

	public static abstract interface OnCategoryEditListener {
		public abstract void onCreate(String category_name);
		public abstract void onEdit(long category_id, String category_name);
	}
}
