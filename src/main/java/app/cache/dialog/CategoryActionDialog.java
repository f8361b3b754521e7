/*
 * Builds a menu dialog for one category, titled with its name, that offers up, down, edit and
 * delete. A tapped entry reaches the caller's OnCategoryActionListener through
 * CategoryItemClickListener, which maps the position to a CategoryAction. Call createActionDialog,
 * because create is overridden to return null.
 */
package app.cache.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import info.selvatia.android.inputmethod.latin.R;

public class CategoryActionDialog extends AlertDialog.Builder {
	private Context mContext = null;
	OnCategoryActionListener mListener = null;

	public CategoryActionDialog(Context context, OnCategoryActionListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}

	public AlertDialog createActionDialog(long id, final String name) {
		// The order of these four entries must match positions 0 to 3, which
		// CategoryItemClickListener maps to UP, DOWN, EDIT and DELETE.
		CharSequence[] options = {
				mContext.getString(R.string.function_category_up),
				mContext.getString(R.string.function_category_down),
				mContext.getString(R.string.function_edit_category),
				mContext.getString(R.string.function_delete_category)
		};

		setTitle(name);
		setItems(options, 
				new CategoryItemClickListener(this, id, name));
		setPositiveButton(R.string.function_close, 
				new ActionDialogCloseListener(this));

		return super.create();
	}

	@Override
	public AlertDialog create() {
		return null;
	}

	public static abstract interface OnCategoryActionListener {
		public static enum CategoryAction { UP, DOWN, EDIT, DELETE }
		public abstract void onAction(long category_id, String category_name, OnCategoryActionListener.CategoryAction action);
	}
}
