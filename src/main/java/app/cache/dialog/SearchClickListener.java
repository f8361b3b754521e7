/*
 * Search-button handler. It passes the field's untrimmed text to the search dialog's listener and
 * does nothing when no listener is set.
 */
package app.cache.dialog;

import android.widget.EditText;

class SearchClickListener implements android.content.DialogInterface.OnClickListener {
	final SearchDialog dialog;
	final EditText input;

	SearchClickListener(SearchDialog searchDialog, EditText editText) {
		this.dialog = searchDialog;
		this.input = editText;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		if (this.dialog.mListener != null) {
			String str = input.getText().toString();
			this.dialog.mListener.onSearch(str);
		}
	}
}
