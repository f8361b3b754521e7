/*
 * Subclasses supply the helper and the table name, along with import and select. The shared query,
 * insert, update and delete open the helper's database on every call and pass straight through to
 * SQLiteDatabase.
 */
package app.sync.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;

/**
 * One table of a database: subclasses name the helper and the table, the operations run on them.
 */
public abstract class SqliteTable {

    protected abstract SQLiteOpenHelper getHelper();

    protected abstract String getTableName();

    public abstract boolean importJson(JSONArray json, boolean clear);

    public abstract Cursor select();

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        // groupBy and having are always null, and a null limit returns every row.
        return getHelper().getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public long insert(ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the row; with a null column hack,
        // empty values fail this way.
        return getHelper().getWritableDatabase().insert(getTableName(), null, values);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return getHelper().getWritableDatabase().update(getTableName(), values, where, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return getHelper().getWritableDatabase().delete(getTableName(), where, whereArgs);
    }
}
