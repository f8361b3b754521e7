package app.cache.dialog;

import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import app.cache.category.CategoryTable;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;

public class FavoriteDialog extends AlertDialog.Builder {
	protected Context mContext = null;
	FavoriteDialog.OnFavoriteSelectedListener mListener = null;

	public FavoriteDialog(Context context, OnFavoriteSelectedListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
	}

	protected void addCloseButton() {
		setPositiveButton(R.string.function_close, new FavoriteDialogCloseListener(this));
	}

	protected void setFavoriteTitle(String title) {
		setTitle(mContext.getString(R.string.function_favorite_title));
	}

	/**
	 * Puts categories first, then options. For example, 3 categories and 2 options give 5 items,
	 * with the options at positions 3 and 4. Null options add nothing.
	 */
	protected CharSequence[] buildItems(ArrayList<CategoryTable.Category> categories, String[] options) {
		int categoryCount = categories.size();
		int optionCount = (options != null) ? options.length : 0;
		CharSequence[] items = new CharSequence[categoryCount + optionCount];

		int i = 0;
		for (CategoryTable.Category category : categories) {
			items[i] = category.name;
			i++;
		}

		if (options != null) {
			int j = 0;
			while (j < options.length) {
				items[categoryCount + j] = options[j];
				j++;
			}
		}

		return items;
	}

	/**
	 * The cursor must already sit on a row that has a face column. It is read here and kept for
	 * the click listener.
	 */
	public AlertDialog createFavoriteDialog(ArrayList<CategoryTable.Category> categories, Cursor cursor) {
		String title = cursor.getString(cursor.getColumnIndex("face"));
		setFavoriteTitle(title);
		addCloseButton();

		CharSequence[] items = buildItems(categories, null);
		setItems(items, new FavoriteItemClickListener(this, categories, cursor));

		return super.create();
	}

	public interface OnFavoriteSelectedListener {
		void onFavoriteSelected(long category_id, Cursor item_cursor);
	}
}
