/*
 * Positive-button handler for a new category. It trims the field's text and passes it to the
 * listener's onCreate, skipping the call when no listener is set. An empty name is passed on
 * unchanged.
 */
package app.cache.dialog;

import android.widget.EditText;

class CategoryCreateListener implements android.content.DialogInterface.OnClickListener {
	final CategoryEditDialog dialog;
	final EditText input;

	CategoryCreateListener(CategoryEditDialog dialog, EditText input) {
		this.dialog = dialog;
		this.input = input;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		if (this.dialog.mListener != null) {
			this.dialog.mListener.onCreate(name);
		}
	}
}
