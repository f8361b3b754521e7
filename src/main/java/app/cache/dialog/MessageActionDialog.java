/*
 * Builds a message's action menu: edit, delete, then one move entry per category in list order.
 * ItemActionClickListener passes the tapped position unchanged to OnMessageActionListener. The
 * listener must therefore map positions from 2 onward back to categories using the same list. Use
 * createMessageDialog, because create is overridden to return null.
 */
package app.cache.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.cache.category.CategoryTable;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;

public class MessageActionDialog extends AlertDialog.Builder {
	private Context mContext = null;
	OnMessageActionListener mListener = null;

	public MessageActionDialog(Context context, OnMessageActionListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
	}

	public AlertDialog createMessageDialog(ArrayList<CategoryTable.Category> categories,
								 long id, 
								 final String title, 
								 final String text, 
								 final long categoryId) {
		CharSequence[] items = new CharSequence[categories.size()+2];
		items[0] = mContext.getString(R.string.function_edit);
		items[1] = mContext.getString(R.string.function_delete);
		for(int i=0; i<categories.size(); i++) {
			// function_move_msg is a format string that takes the category name. The entry for
			// category i sits at position i+2.
			items[i+2] = mContext.getString(R.string.function_move_msg, categories.get(i).name);
		}

		setTitle(title);
		setItems(items, new ItemActionClickListener(this, categoryId, title, text, id));
		setPositiveButton(R.string.function_close, new MessageDialogCloseListener(this));
		return super.create();
	}

	@Override
	public AlertDialog create() {
		return null;
	}

	public static abstract interface OnMessageActionListener {
		public abstract void onMessageAction(long categoryId, String title, String text, long id, int which);
	}
}
