/*
 * Turns a tap on the category action menu into a CategoryAction for the dialog's listener, along
 * with the id and name captured when the menu was built.
 */
package app.cache.dialog;

class CategoryItemClickListener implements android.content.DialogInterface.OnClickListener {
	final CategoryActionDialog dialog;
	final long id;
	final String name;

	CategoryItemClickListener(CategoryActionDialog dialog, long id, String name) {
		this.dialog = dialog;
		this.id = id;
		this.name = name;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		if (this.dialog.mListener == null) {
			return;
		}

		// which is the tapped entry's position in createActionDialog's options: 0 is UP, 1 DOWN, 2
		// EDIT and 3 DELETE. Any other value calls nothing.
		switch (which) {
			case 0:
				this.dialog.mListener.onAction(
						id, 
						name, 
						CategoryActionDialog.OnCategoryActionListener.CategoryAction.UP);
				break;
			case 1:
				this.dialog.mListener.onAction(
						id, 
						name, 
						CategoryActionDialog.OnCategoryActionListener.CategoryAction.DOWN);
				break;
			case 2:
				this.dialog.mListener.onAction(
						id, 
						name, 
						CategoryActionDialog.OnCategoryActionListener.CategoryAction.EDIT);
				break;
			case 3:
				this.dialog.mListener.onAction(
						id, 
						name, 
						CategoryActionDialog.OnCategoryActionListener.CategoryAction.DELETE);
				break;
		}
	}
}
