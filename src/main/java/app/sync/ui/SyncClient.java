/*
 * Starts a paged fetch. start comes back with the rows, so the listener knows which page it got,
 * along with the table and the server's command.
 */
package app.sync.ui;

import android.content.Context;

import org.json.JSONArray;

/**
 * Fetches one page of rows for a table; the listener gets them on the main thread.
 */
public interface SyncClient {

    void sync(Context context, String word, int start, boolean filterUa, String nl);

    void setSyncListener(SyncListener listener);

    interface SyncListener {

        void onSyncSuccess(SqliteTable table, int start, JSONArray data, String command);

        void onSyncError(int code, Throwable error);
    }
}
