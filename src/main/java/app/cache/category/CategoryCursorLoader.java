/*
 * Background loader that opens a CategoryTable on the loader's context and returns every category
 * row as a cursor sorted by ord.
 */
package app.cache.category;

import android.content.Context;
import android.database.Cursor;

import app.sync.ui.CursorLoaderBase;

public class CategoryCursorLoader extends CursorLoaderBase {
	public CategoryCursorLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor loadInBackground() {
		return new CategoryTable(getContext()).select();
	}
}
