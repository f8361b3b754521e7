/*
 * Stores favorite emoticons in a `favorite` SQLite table: a face, a tag, a category id and a
 * creation time. It builds on SqliteTable, whose query, insert, update and delete helpers it uses
 * and which obtains the database and table from getHelper and getTableName. One helper instance
 * serves the whole process; when the database is first created, that helper makes the table and
 * seeds it from a bundled XML resource inside a transaction. Listings are ordered newest first by
 * `created`. importJson and replaceAll bulk-load rows with explicit ids and can wipe the table
 * first.
 */
package app.britenix.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.sync.ui.SqliteTable;

import info.selvatia.android.inputmethod.latin.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FavoriteStore extends SqliteTable {
    public static final String COLUMN_CATEGORY_ID = "id_category";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_FACE = "face";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TAG = "tag";
    /**
     * Context used only to obtain the shared helper; the helper keeps the application context.
     */
    private Context mContext;

    private static class FavoriteDbHelper extends SQLiteOpenHelper {
        /**
         * Process-wide helper. getInstance is synchronized so that concurrent first calls create
         * one instance, and later calls ignore their context and factory arguments.
         */
        private static FavoriteDbHelper INSTANCE;
        private Context mContext;

        private FavoriteDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, "info.example.android.britenix.db.favorite", factory, 2);
            this.mContext = context;
        }

        public static synchronized FavoriteDbHelper getInstance(Context context, SQLiteDatabase.CursorFactory factory) {
            if (INSTANCE == null) {
                INSTANCE = new FavoriteDbHelper(context.getApplicationContext(), factory);
            }
            return INSTANCE;
        }

        // Reads the <string category tag value> entries of a bundled XML resource
        private ArrayList<HashMap<String, String>> readDefaultEmoticons(int resId) {
            ArrayList<HashMap<String, String>> items = new ArrayList<>();
            // Each start tag named string yields one map with its category, tag and value
            // attributes, and other tags are skipped. On an XmlPullParserException or IOException,
            // the items read so far are returned.
            XmlResourceParser parser = mContext.getResources().getXml(resId);
            try {
                int eventType = parser.next();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("string")) {
                                HashMap<String, String> item = new HashMap<>();
                                item.put("category", readXmlAttribute(parser, "category"));
                                item.put("tag", readXmlAttribute(parser, "tag"));
                                item.put("value", readXmlAttribute(parser, "value"));
                                items.add(item);
                                break;
                            } else {
                                break;
                            }
                    }
                    eventType = parser.next();
                }
                parser.close();
            } catch (XmlPullParserException ignored) {
            } catch (IOException ignored) {
            }
            return items;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String QUERY_CREATE = "CREATE TABLE `favorite`( " +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`id_category` INTEGER, " +
                    "`created` INTEGER, " +
                    "`face` TEXT, " +
                    "`tag` TEXT);";
            db.execSQL(QUERY_CREATE);
            // The seed rows are inserted inside one transaction and committed together by
            // setTransactionSuccessful and endTransaction.
            db.beginTransaction();
            insertRows(
                    db.compileStatement(
                            "INSERT INTO `favorite`(`id_category`, `created`, `face`, `tag`) VALUES (?, ?, ?, ?);"
                    ),
                    readDefaultEmoticons(R.xml.dictionary_default_emoticons)
            );
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        private void insertRows(SQLiteStatement statement,
                                ArrayList<HashMap<String, String>> items) {
            // Every seeded row shares this one timestamp, so ordering by created DESC cannot tell
            // them apart.
            long timestamp = new Date().getTime();
            for (int i = 0; i < items.size(); i++) {
                // The category attribute has to be decimal integer text; Long.parseLong throws
                // NumberFormatException otherwise, including for a missing attribute.
                statement.bindLong(1, Long.parseLong(items.get(i).get("category"), 10));
                statement.bindLong(2, timestamp);
                // The XML value attribute is stored as the face.
                statement.bindString(3, items.get(i).get("value"));
                statement.bindString(4, items.get(i).get("tag"));
                statement.executeInsert();
            }
            statement.close();
        }

        // Resolves a string resource reference, else returns the literal attribute value
        private String readXmlAttribute(XmlResourceParser parser, String key) {
            // A resource reference such as @string/x gives a non-zero id and is resolved to its
            // string. A literal gives 0, and then the raw value is returned, or null if the
            // attribute is missing.
            int resId = parser.getAttributeResourceValue(null, key, 0);
            return (resId == 0) ? parser.getAttributeValue(null, key) : mContext.getString(resId);
        }
    }

    public static class Favorite {
        public long categoryId;
        public long created;
        public long id;
        public String tag;
        public String face;
    }

    /**
     * Only the context is kept here; the database is reached lazily through getHelper.
     */
    public FavoriteStore(Context context) {
        mContext = context;
    }

    @Override
    protected SQLiteOpenHelper getHelper() {
        return FavoriteDbHelper.getInstance(mContext, null);
    }

    @Override
    protected String getTableName() {
        return "favorite";
    }

    @Override
    public boolean importJson(JSONArray data, boolean truncate) {
        try {
            // Every JSON object must have all five keys, or getString/getLong throws JSONException
            // and false is returned. Nothing is written before the whole array has parsed, and an
            // empty array returns false without truncating. _id and id_category are stored as
            // strings, and replaceAll's getAsLong converts them back.
            ContentValues[] array = new ContentValues[data.length()];
            for (int i = 0; i < array.length; i++) {
                JSONObject json = data.getJSONObject(i);
                ContentValues content = new ContentValues();
                content.put(COLUMN_ID, json.getString(COLUMN_ID));
                content.put(COLUMN_CATEGORY_ID, json.getString(COLUMN_CATEGORY_ID));
                content.put(COLUMN_CREATED, json.getLong(COLUMN_CREATED));
                content.put(COLUMN_FACE, json.getString(COLUMN_FACE));
                content.put(COLUMN_TAG, json.getString(COLUMN_TAG));
                array[i] = content;
            }
            if (array.length > 0) {
                replaceAll(array, truncate);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public long insertFavorite(long category_id, String face, String tag) {
        ContentValues content = new ContentValues();
        content.put(COLUMN_CATEGORY_ID, category_id);
        content.put(COLUMN_FACE, face);
        content.put(COLUMN_TAG, tag);
        // created is set to the current epoch milliseconds.
        content.put(COLUMN_CREATED, new Date().getTime());
        return insert(content);
    }

    public int moveFavorite(long category_id, long id) {
        ContentValues content = new ContentValues();
        content.put(COLUMN_CATEGORY_ID, category_id);
        // Returns the number of rows changed, which is 0 when no row has that id.
        return update(content, "`_id` = ?", new String[]{String.valueOf(id)});
    }

    public int updateFavorite(long category_id, String face, String tag, long id) {
        ContentValues content = new ContentValues();
        content.put(COLUMN_CATEGORY_ID, category_id);
        content.put(COLUMN_FACE, face);
        content.put(COLUMN_TAG, tag);
        // Editing also resets created to now, which moves the favorite to the top of the
        // newest-first listings.
        content.put(COLUMN_CREATED, new Date().getTime());
        return update(content, "`_id` = ?", new String[]{String.valueOf(id)});
    }

    public Favorite[] searchFavorites(String query) {
        // The query is wrapped in % for a substring match, and % or _ typed in the query act as
        // LIKE wildcards.
        String formatted = "%" + query + "%";
        // Multi-line faces are excluded from the results
        Cursor cursor = query(
                null,
                "(`face` LIKE ? OR `tag` LIKE ?) AND `face` NOT LIKE ?",
                new String[]{formatted, formatted, "%\n%"},
                "created DESC",
                String.valueOf(50)
        );
        // The array is sized from the row count, so each row fills exactly one slot.
        Favorite[] items = new Favorite[cursor.getCount()];
        int index = 0;
        if (cursor.moveToFirst()) {
            do {
                Favorite item = new Favorite();
                item.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                item.categoryId = cursor.getLong(cursor.getColumnIndex(COLUMN_CATEGORY_ID));
                item.created = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATED));
                item.face = cursor.getString(cursor.getColumnIndex(COLUMN_FACE));
                item.tag = cursor.getString(cursor.getColumnIndex(COLUMN_TAG));
                items[index] = item;
                index++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    @Override
    public Cursor select() {
        // Every favorite with these five columns, newest first.
        return query(
                new String[]{
                        "_id",
                        COLUMN_CATEGORY_ID,
                        COLUMN_FACE,
                        COLUMN_TAG,
                        COLUMN_CREATED
                },
                null,
                null,
                "created DESC",
                null
        );
    }

    /**
     * Reassigns every favorite in old_category_id to category_id and returns how many rows moved;
     * FavoriteFragment uses this with category 1 before deleting a category.
     */
    public int updateCategory(long category_id, long old_category_id) {
        ContentValues content = new ContentValues();
        content.put(COLUMN_CATEGORY_ID, category_id);
        return update(
                content,
                "`id_category` = ?",
                new String[]{String.valueOf(old_category_id)}
        );
    }

    public int deleteFavorite(String id) {
        // _id is the primary key, so at most one row is deleted; the count is returned.
        return delete("`_id` = ?", new String[]{id});
    }

    public int replaceAll(ContentValues[] array, boolean truncate) {
        // Uses the writable database directly so that explicit _id values can be inserted.
        // Truncation happens inside the same transaction, so a failed insert also brings back the
        // deleted rows.
        SQLiteDatabase database = FavoriteDbHelper.getInstance(mContext, null).getWritableDatabase();
        database.beginTransaction();
        int count = array.length;
        try {
            if (truncate) {
                database.delete("favorite", null, null);
            }
            SQLiteStatement statement = database.compileStatement(
                    "INSERT INTO `favorite`(`_id`, `id_category`, `created`, `face`, `tag`) VALUES (?, ?, ?, ?, ?);"
            );
            for (ContentValues content : array) {
                Long id = content.getAsLong(COLUMN_ID);
                Long category_id = content.getAsLong(COLUMN_CATEGORY_ID);
                Long created = content.getAsLong(COLUMN_CREATED);
                String face = content.getAsString(COLUMN_FACE);
                String tag = content.getAsString(COLUMN_TAG);
                // Missing or unconvertible numeric values bind 0, and missing text binds an empty
                // string.
                statement.bindLong(1, id == null ? 0 : id);
                statement.bindLong(2, category_id == null ? 0 : category_id);
                statement.bindLong(3, created == null ? 0 : created);
                statement.bindString(4, face == null ? "" : face);
                statement.bindString(5, tag == null ? "" : tag);
                // Without truncate, an _id that already exists makes executeInsert throw, and the
                // import rolls back.
                statement.executeInsert();
            }
            statement.close();
            database.setTransactionSuccessful();
        } finally {
            // A failed insert rolls the whole import back and takes the connection out of the
            // transaction.
            database.endTransaction();
        }
        // Returns the array length, which equals the rows inserted because any failed insert
        // throws before this line.
        return count;
    }
}
