/*
 * Builds a one-field search dialog titled from a string resource. The Search button and an Enter
 * key in the field both send the raw text to OnSearchListener. create keeps the built dialog in
 * mDialog so the editor listener can dismiss it after an Enter search.
 */
package app.cache.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import info.selvatia.android.inputmethod.latin.R;

public class SearchDialog extends AlertDialog.Builder {
	private Context mContext = null;
	OnSearchListener mListener = null;
	/**
	 * Null until create runs. SearchEditorActionListener dismisses only when this is set and
	 * showing.
	 */
	AlertDialog mDialog;
	private int titleResId;

	public SearchDialog(Context context, OnSearchListener listener, int titleResId) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
		this.titleResId = titleResId;
	}

	@Override
	public AlertDialog create() {
		EditText editText = new EditText(this.mContext);
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));

		LinearLayout lLayout = new LinearLayout(this.mContext);
		lLayout.setPadding(20, 10, 20, 20);
		lLayout.setOrientation(LinearLayout.VERTICAL);
		lLayout.addView(editText);

		setTitle(titleResId);
		setView(editText);
		// Only the last setView counts, so the field is shown inside the padded layout.
		setView(lLayout);
		setPositiveButton(R.string.function_search, new SearchClickListener(this, editText));
		setNegativeButton(R.string.cancel, null);

		mDialog = super.create();
		return mDialog;
	}

	public static abstract interface OnSearchListener {
		public abstract void onSearch(String input);
	}
}
