package app.cache.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchDialog dialog;

	SearchEditorActionListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Only Enter key events run a search and dismiss a showing dialog. Returns true for every editor action.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if ((keyEvent != null) &&
				keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && 
				this.dialog.mListener != null) {
			String query = textView.getText().toString();
			this.dialog.mListener.onSearch(query);

			if ((this.dialog.mDialog != null) && (this.dialog.mDialog.isShowing())) {
				this.dialog.mDialog.dismiss();
			}
		}

		return true;
	}
}
