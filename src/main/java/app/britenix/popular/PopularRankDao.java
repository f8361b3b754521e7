/*
 * Stores downloaded ranking rows in a local SQLite table named rank and reads them back ordered by
 * popularity. importJson turns each JSON object into ContentValues stamped with the current time,
 * then insertValues writes them in one transaction, optionally emptying the table first. Both
 * paths get the helper from a lazily created singleton built from the application context, so
 * every instance of this class works on the same database.
 */
package app.britenix.popular;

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

/**
 * Data object handles loading and saving data using the cursor.
 */

public class PopularRankDao extends SqliteTable {
    private Context mContext;

    public PopularRankDao(Context ctx) {
        mContext = ctx;
    }

    @Override
    protected SQLiteOpenHelper getHelper() {
        // The null factory selects the default cursor; once the singleton exists, later arguments
        // are ignored.
        return PopularDbHelper.getInstance(mContext, null);
    }

    @Override
    public boolean importJson(JSONArray json, boolean flush) {
        // Returns false for an empty array or for any element lacking face, tag or popularity; in
        // the latter case nothing is written, because insertion starts only after the whole array
        // has been converted.
        boolean result = true;
        try {
            int slen = json.length();
            ContentValues[] values = new ContentValues[slen];
            for (int i = 0; i < slen; i++) {
                JSONObject jv = json.getJSONObject(i);
                ContentValues cv = new ContentValues();
                cv.put("face", jv.getString("face"));
                cv.put("tag", jv.getString("tag"));
                cv.put("popularity", jv.getString("popularity"));
                // Milliseconds since the epoch, taken separately for each row as it is converted.
                cv.put("created", new Date().getTime());
                values[i] = cv;
            }
            // An empty array reports failure without touching the table, so a flush never clears
            // existing rows when there is nothing to replace them with.
            if (values.length > 0) {
                insertValues(values, flush);
            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public Cursor select() {
        // No selection or limit, so every stored row is returned, highest popularity first. The
        // column is declared INTEGER, so SQLite's type affinity stores numeric text as integers
        // and they sort numerically.
        return this.query(null, null, null, "popularity DESC", null);
    }

    @Override
    protected String getTableName() {
        return "rank";
    }

    protected int insertValues(ContentValues[] all, boolean flush) {
        PopularDbHelper dh = PopularDbHelper.getInstance(mContext, null);
        SQLiteDatabase db = dh.getWritableDatabase();
        // The delete and the inserts share one transaction, so with flush the old ranking is
        // replaced as a unit.
        db.beginTransaction();
        if (flush) {
            db.delete("rank", null, null);
        }
        String sql;
        // Compiled once and rebound for each row, so the SQL is not parsed again for every insert.
        sql = "INSERT INTO `rank`(`face`, `tag`, `popularity`, `created`) VALUES (?, ?, ?, ?);";
        SQLiteStatement sqls = db.compileStatement(sql);
        int len = all.length;
        for (int i = 0; i < len; i++) {
            String face = all[i].getAsString("face");
            String tag = all[i].getAsString("tag");
            String popularity = all[i].getAsString("popularity");
            Long created = all[i].getAsLong("created");
            // Missing values are bound as an empty string, or 0 for created, rather than SQL NULL.
            sqls.bindString(1, face == null ? "" : face);
            sqls.bindString(2, tag == null ? "" : tag);
            sqls.bindString(3, popularity == null ? "" : popularity);
            sqls.bindLong(4, created == null ? 0 : created);
            sqls.executeInsert();
        }
        sqls.close();
        // Must come before endTransaction; without it endTransaction rolls back the delete and
        // every insert.
        db.setTransactionSuccessful();
        db.endTransaction();
        // The count of input rows, all of which were inserted by this point.
        return len;
    }

    private static class PopularDbHelper extends SQLiteOpenHelper {
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so an existing
         * database keeps its current schema.
         */
        static final int DB_VERSION = 2;
        static final String DB_NAME = "example.android.db.popular";
        static PopularDbHelper INSTANCE;

        /**
         * Super wrapper for blocking constructor direct access.
         */
        private PopularDbHelper(Context ctx, SQLiteDatabase.CursorFactory factory) {
            super(ctx, DB_NAME, factory, DB_VERSION);
        }

        public static synchronized PopularDbHelper getInstance(Context ctx, SQLiteDatabase.CursorFactory factory) {
            if (INSTANCE == null) {
                // The application context keeps this process-wide object from holding on to an
                // Activity.
                INSTANCE = new PopularDbHelper(ctx.getApplicationContext(), factory);
            }
            return INSTANCE;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE `rank`( ");
            sql.append("`_id` INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sql.append("`created` INTEGER, ");
            sql.append("`popularity` INTEGER, ");
            sql.append("`face` TEXT, ");
            sql.append("`tag` TEXT");
            sql.append(");");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
