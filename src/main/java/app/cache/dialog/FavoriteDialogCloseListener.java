package app.cache.dialog;

class FavoriteDialogCloseListener
		implements android.content.DialogInterface.OnClickListener
{
	final FavoriteDialog dialog;

	FavoriteDialogCloseListener(FavoriteDialog paramFavoriteDialog) {dialog = paramFavoriteDialog;}

	/**
	 * Does nothing. AlertDialog dismisses itself after a button click.
	 */
	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {}
}
