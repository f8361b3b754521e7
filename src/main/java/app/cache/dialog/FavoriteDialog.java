package app.cache.dialog;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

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
		setTitle(title);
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
	 * A copy of the row the cursor is on. The list's cursor moves as the list redraws and is
	 * closed when the list reloads, so the click listeners read the chosen row from this copy.
	 */
	protected static Cursor copyRow(Cursor cursor) {
		MatrixCursor row = new MatrixCursor(cursor.getColumnNames(), 1);
		Object[] values = new Object[cursor.getColumnCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = cursor.getString(i);
		}
		row.addRow(values);
		row.moveToFirst();
		return row;
	}

	/**
	 * The cursor must already sit on a row that has a face column. It is read here, and a copy of
	 * the row is kept for the click listener.
	 */
	public AlertDialog createFavoriteDialog(ArrayList<CategoryTable.Category> categories, Cursor cursor) {
		String title = cursor.getString(cursor.getColumnIndex("face"));
		setFavoriteTitle(title);
		addCloseButton();

		CharSequence[] items = buildItems(categories, null);
		setItems(items, new FavoriteItemClickListener(this, categories, copyRow(cursor)));

		return super.create();
	}

	public interface OnFavoriteSelectedListener {
		void onFavoriteSelected(long category_id, Cursor item_cursor);
	}
}
