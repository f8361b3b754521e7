/*
 * Cursor loader whose background load opens a fresh EmoticonCache on the loader's context and
 * returns the cursor from its select().
 */
package app.britenix.dictionary;

import android.content.Context;
import android.database.Cursor;

import app.sync.ui.CursorLoaderBase;

class FavoriteLoader extends CursorLoaderBase {
    public FavoriteLoader(Context context) {
        super(context);
    }
    @Override
    public Cursor loadInBackground() {
        return new EmoticonCache(getContext()).select();
    }
}
