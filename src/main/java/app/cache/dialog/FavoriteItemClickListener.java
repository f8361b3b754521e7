package app.cache.dialog;

import android.content.DialogInterface;
import android.database.Cursor;

import app.cache.category.CategoryTable;

import java.util.ArrayList;

class FavoriteItemClickListener implements DialogInterface.OnClickListener {
	final FavoriteDialog dialog;
	final ArrayList categories;
	final Cursor cursor;

	FavoriteItemClickListener(FavoriteDialog dialog, ArrayList categories, Cursor cursor) {
		this.dialog = dialog;
		this.categories = categories;
		this.cursor = cursor;
	}

	/**
	 * which indexes categories directly because buildItems puts categories first. The cursor is
	 * the copy of the row the dialog was built for.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (dialog.mListener == null) return;

		CategoryTable.Category category = (CategoryTable.Category) categories.get(which);
		long id = category.id;
		dialog.mListener.onFavoriteSelected(id, cursor);
	}
}
