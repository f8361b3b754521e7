/*
 * Close-button handler for the message action dialog. It does nothing, so the button's default
 * dismissal is its only effect.
 */
package app.cache.dialog;

class MessageDialogCloseListener implements android.content.DialogInterface.OnClickListener {
	final MessageActionDialog dialog;

	MessageDialogCloseListener(MessageActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
	}
}
