/*
 * Stores fetched recommendations in a one-table SQLite database and reads them back. importJson
 * turns a JSON array of objects holding face and tag into content values stamped with the current
 * time. insertAll then writes them in one transaction, optionally wiping the table first. select
 * returns all rows ordered by descending id through the inherited query. Every instance gets the
 * same open helper, so DAOs built from different contexts work on one database file.
 */
package britenix.recommend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.sync.ui.SqliteTable;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDao extends SqliteTable {

    private Context mContext;

    public RecommendDao(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    protected SQLiteOpenHelper getHelper() {
        // The context only matters on the very first call anywhere, because the helper is created
        // once and then reused. A null factory uses the default cursor factory.
        return RecommendDbHelper.getInstance(this.mContext, null);
    }

    @Override
    public boolean importJson(JSONArray data, boolean clear) {
        try {
            // A row lacking face or tag throws JSONException, which aborts the whole import before
            // anything is written and returns false.
            ContentValues[] values = new ContentValues[data.length()];

            for (int i = 0; i < values.length; i++) {
                JSONObject row = data.getJSONObject(i);
                ContentValues value = new ContentValues();
                value.put("face", row.getString("face"));
                value.put("tag", row.getString("tag"));
                // Creation time in epoch milliseconds, taken separately for each row.
                value.put("created", new Date().getTime());
                values[i] = value;
            }

            // An empty array writes nothing and returns false, so an empty result never wipes the
            // table, even with clear set.
            if (values.length > 0) {
                this.insertAll(values, clear);
                return true;
            }

            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Cursor select() {
        return this.query(null, null, null, "_id DESC", null);
    }

    /**
     * Returns the number of values passed in, not a count of rows confirmed inserted. Missing face
     * or tag is bound as empty text and a missing time as 0.
     */
    protected int insertAll(ContentValues[] array, boolean clear) {
        RecommendDbHelper helper = RecommendDbHelper.getInstance(this.mContext, null);

        SQLiteDatabase sqliteDatabase = helper.getWritableDatabase();
        sqliteDatabase.beginTransaction();

        // Deleting inside the same transaction makes the wipe and the new rows commit together.
        if (clear) {
            sqliteDatabase.delete("recommend", null, null);
        }

        // One compiled statement is rebound and executed for each row instead of being compiled
        // per insert.
        SQLiteStatement statement = sqliteDatabase.compileStatement("INSERT INTO `recommend`(`face`, `tag`, `created`) VALUES (?, ?, ?);");

        for (ContentValues e : array) {
            String face = e.getAsString("face");
            String tag = e.getAsString("tag");
            Long created = e.getAsLong("created");

            statement.bindString(1, face != null ? face : "");
            statement.bindString(2, tag != null ? tag : "");
            statement.bindLong(3, created != null ? created.longValue() : 0);

            statement.executeInsert();
        }
        statement.close();

        sqliteDatabase.setTransactionSuccessful();
        sqliteDatabase.endTransaction();

        return array.length;
    }

    @Override
    protected String getTableName() {
        return "recommend";
    }

    private static class RecommendDbHelper extends SQLiteOpenHelper {

        /**
         * Shared helper, created lazily by the synchronized getInstance.
         */
        static RecommendDbHelper INSTANCE;

        private RecommendDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, "app.britenix.db.recommend", factory, 1);
        }

        public static synchronized RecommendDbHelper getInstance(Context context, SQLiteDatabase.CursorFactory factory) {
            if (INSTANCE == null) {
                // The application context is stored instead of the caller's context, so the
                // long-lived helper does not hold an activity.
                INSTANCE = new RecommendDbHelper(context.getApplicationContext(), factory);
            }
            return INSTANCE;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id autoincrements, so rows inserted later get higher ids and come first in select.
            db.execSQL("CREATE TABLE `recommend`( `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `created` INTEGER, `face` TEXT, `tag` TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }
}
