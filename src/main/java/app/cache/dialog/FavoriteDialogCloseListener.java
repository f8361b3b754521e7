/*
 * Close-button handler for the favorite dialog. It does nothing, so the button's default dismissal
 * is its only effect.
 */
package app.cache.dialog;

class FavoriteDialogCloseListener
		implements android.content.DialogInterface.OnClickListener
{
	final FavoriteDialog dialog;

	FavoriteDialogCloseListener(FavoriteDialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {}
}
