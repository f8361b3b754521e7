/*
 * Queries the rank table through a new DAO off the main thread and returns every row, ordered by
 * popularity, for the fragment's list.
 */
package app.britenix.popular;

import android.content.Context;
import android.database.Cursor;

import app.sync.ui.CursorLoaderBase;

/**
 * Loads a cursor on the background thread.
 */

class PopularRankLoader extends CursorLoaderBase {
    public PopularRankLoader(Context ctx) {
        super(ctx);
    }

    @Override
    public Cursor loadInBackground() {
        return new PopularRankDao(getContext()).select();
    }
}
