/*
 * Subclasses supply only loadInBackground. The base keeps the last cursor, redelivers it on
 * restart and reloads when the content changed or no cursor is held.
 */
package app.sync.ui;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads one cursor off the main thread; the cursor it replaces or holds at reset is closed.
 */
public abstract class CursorLoaderBase extends AsyncTaskLoader<Cursor> {
    private Cursor mCursor;

    public CursorLoaderBase(Context context) {
        super(context);
    }

    @Override
    public abstract Cursor loadInBackground();

    @Override
    public void deliverResult(Cursor cursor) {
        // A result that arrives after reset has no receiver, so it is closed at once.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one is delivered, so the receiver swaps
        // cursors before the old one goes. A cursor that is redelivered as the same object is
        // never closed.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        cancelLoad();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
