/*
 * Wraps the SQLite history table. Each construction first deletes rows older than the configured
 * retention time; add, select, deleteById and clear then work through the SqliteTable helpers. The
 * table's unique face/tag pair uses ON CONFLICT REPLACE, so adding an existing emoticon replaces
 * its row with a new id and timestamp. One process-wide helper opens the database.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import app.sync.ui.SqliteTable;

import info.selvatia.android.inputmethod.latin.R;

import java.util.Date;

import org.json.JSONArray;

public class HistoryStore extends SqliteTable {
    public HistoryStore(Context context) {
        // Assigned first because getHelper reads it.
        mContext = context;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference holds a number of seconds as a string; Integer.valueOf throws
        // NumberFormatException if it is not numeric.
        String seconds = pref.getString("setting_history_time_key",
                mContext.getString(R.string.setting_history_time_default));

        int timeout = Integer.valueOf(seconds);

        Date now = new Date();
        // Example: 3600 seconds gives cutoff = now minus 3,600,000 ms. Multiplying by 1000L does
        // the math in long, so large settings do not overflow int.
        long cutoff = now.getTime() - timeout * 1000L;

        // created holds epoch milliseconds, so rows older than the cutoff are removed.
        delete("created < ?", new String[]{
                String.valueOf(cutoff)});
    }

    public void add(String face, String tag) {
        ContentValues values = new ContentValues();
        values.put("face", face);
        values.put("tag", tag);

        Date now = new Date();
        // Stored as epoch milliseconds, the unit the pruning and the sort order rely on.
        values.put("created", now.getTime());

        insert(values);
    }

    public void clear() {
        delete(null, null);
    }

    @Override
    public Cursor select() {
        // Returns all columns, newest first, the same order the filter query uses.
        return query(
                null,
                null,
                null,
                "created DESC",
                null);
    }

    public void deleteById(long id) {
        delete(
                "`_id` = ?",
                new String[]{
                        String.valueOf(id)});
    }

    @Override
    protected SQLiteOpenHelper getHelper() {
        return HistoryDbHelper.getInstance(mContext, null);
    }

    private Context mContext;

    @Override
    protected String getTableName() {
        return "history";
    }

    @Override
    public boolean importJson(JSONArray json, boolean override) {
        return false;
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {
        private static HistoryDbHelper INSTANCE;

        private HistoryDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            // Database schema version 2.
            super(context, "info.selvatia.android.britenix.db.history", factory, 2);
        }

        public static synchronized HistoryDbHelper getInstance(Context context, SQLiteDatabase.CursorFactory factory) {
            if (INSTANCE == null) {
                // The first caller's application context is kept for all later calls.
                INSTANCE = new HistoryDbHelper(context.getApplicationContext(), factory);
            }
            return INSTANCE;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint with ON CONFLICT REPLACE keeps at most one row for each
            // face/tag pair.
            db.execSQL(
                    "CREATE TABLE `history`("
                            + " `_id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " `created` INTEGER,"
                            + " `face` TEXT,"
                            + " `tag` TEXT,"
                            + "UNIQUE (`face`,`tag`) ON CONFLICT REPLACE);");
        }

        /**
         * No migration steps run when a stored database has an older version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
