/*
 * Loads all history rows, newest first, on the loader's background thread. Each load builds a new
 * HistoryStore, and building one also prunes expired rows.
 */
package app.history;

import android.content.Context;
import android.database.Cursor;

import app.sync.ui.CursorLoaderBase;

class HistoryLoader extends CursorLoaderBase {
    public HistoryLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return new HistoryStore(getContext()).select();
    }
}
