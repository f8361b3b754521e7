/*
 * Close-button handler for the category action dialog. It does nothing, so pressing the button
 * only lets the dialog dismiss itself.
 */
package app.cache.dialog;

class ActionDialogCloseListener implements android.content.DialogInterface.OnClickListener {
	final CategoryActionDialog dialog;

	ActionDialogCloseListener(CategoryActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
	}
}
