/*
 * Forwards a tap on the message action menu to the dialog's listener, with the category, title,
 * text and id captured when the menu was built.
 */
package app.cache.dialog;

class ItemActionClickListener implements android.content.DialogInterface.OnClickListener {
	final MessageActionDialog dialog;
	final long categoryId;
	final String title;
	final String text;
	final long id;

	ItemActionClickListener(MessageActionDialog dialog, long categoryId, String title, String text, long id) {
		this.dialog = dialog;
		this.categoryId = categoryId;
		this.title = title;
		this.text = text;
		this.id = id;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		if (this.dialog.mListener == null) {
			return;
		}

		// Every branch passes which unchanged, so the listener decodes it: 0 is edit, 1 is delete,
		// and category i sits at i+2.
		if (which == 0) {
			this.dialog.mListener.onMessageAction(categoryId, title, text, id, which);
		} else if (which == 1) {
			this.dialog.mListener.onMessageAction(categoryId, title, text, id, which);
		} else {
			this.dialog.mListener.onMessageAction(categoryId, title, text, id, which);
		}
	}
}
