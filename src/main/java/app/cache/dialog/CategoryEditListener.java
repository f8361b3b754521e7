/*
 * Positive-button handler for renaming. It trims the field's text and passes it to onEdit with the
 * id fixed when the dialog was built, skipping the call when no listener is set.
 */
package app.cache.dialog;

import android.widget.EditText;

class CategoryEditListener implements android.content.DialogInterface.OnClickListener {
	final CategoryEditDialog dialog;
	final EditText input;
	final long id;

	CategoryEditListener(CategoryEditDialog dialog, EditText input, long id) {
		this.dialog = dialog;
		this.input = input;
		this.id = id;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		if (this.dialog.mListener != null) {
			this.dialog.mListener.onEdit(id, name);
		}
	}
}
