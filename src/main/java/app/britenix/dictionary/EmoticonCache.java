/*
 * Keeps search results in the emoticon table of a SQLite database reached through a single
 * DatabaseHelper instance. importJson turns a JSON array of objects with id, face and tag into
 * rows and passes them to insertEmoticons, which can empty the table first and inserts everything
 * in one transaction. select reads the rows back in insertion order.
 */
package app.britenix.dictionary;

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

public class EmoticonCache extends SqliteTable {

  private Context mContext;

  public EmoticonCache(Context context) {
    this.mContext = context;
  }

  @Override
  protected SQLiteOpenHelper getHelper() {
    return DatabaseHelper.getInstance(mContext, null);
  }

  @Override
  public boolean importJson(JSONArray emoticons, boolean clear) {
    try {
      int len = emoticons.length();
      ContentValues[] list = new ContentValues[len];
      for (int i = 0; i < len; ++i) {
        JSONObject emoticon = emoticons.getJSONObject(i);
        ContentValues content = new ContentValues();
        content.put("emoticons_id", emoticon.getString("id"));
        content.put("face", emoticon.getString("face"));
        content.put("tag", emoticon.getString("tag"));
        content.put("created", new Date().getTime());
        list[i] = content;
      }

      if (list.length <= 0) {
        return false;
      }

      insertEmoticons(list, clear);
      return true;
    } catch (JSONException err) {
      err.printStackTrace();
    }
    return false;
  }

  @Override
  public Cursor select() {
    return query(
      new String[]{
        "_id",
        "emoticons_id",
        "face",
        "tag",
        "created"
      },
      null,
      null,
      "created ASC, " + "_id ASC",
      null
    );
  }

  /**
   * The delete and the inserts share one transaction, so a clear-and-replace shows up as a single
   * change. Nulls are bound as empty strings because bindString rejects null.
   */
  protected int insertEmoticons(ContentValues[] contents, boolean clear) {
    DatabaseHelper helper = DatabaseHelper.getInstance(mContext, null);
    SQLiteDatabase db = helper.getWritableDatabase();

    db.beginTransaction();

    if (clear) {
      db.delete("emoticon", null, null);
    }

    SQLiteStatement insert = db.compileStatement(
      "INSERT INTO `emoticon`(" +
      "`emoticons_id`, `face`, `tag`, `created`) VALUES (?, ?, ?, ?);"
    );

    int length = contents.length;
    // One timestamp is taken for the whole batch, so every row of one import has the same created
    // value.
    long timestamp = new Date().getTime();
    for (int i = 0; i < length; ++i) {
      ContentValues content = contents[i];
      String emoticonId = content.getAsString("emoticons_id");
      String face = content.getAsString("face");
      String tag = content.getAsString("tag");

      insert.bindString(1, emoticonId == null? "" : emoticonId);
      insert.bindString(2, face == null? "" : face);
      insert.bindString(3, tag == null? "" : tag);
      insert.bindLong(4, timestamp);
      insert.executeInsert();
    }
    insert.close();

    // The transaction is marked successful only after every insert has run, and endTransaction
    // then commits it.
    db.setTransactionSuccessful();
    db.endTransaction();

    // Returns the number of rows passed in, not a count read from the database.
    return length;
  }

  @Override
  protected String getTableName() {
    return "emoticon";
  }

  /**
   * Singleton built on the application context so that no activity is kept alive; getInstance is
   * synchronized so two threads cannot create two helpers.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper {

    static DatabaseHelper INSTANCE;

    private DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
      // The version passed here is what SQLiteOpenHelper compares against the stored database to
      // decide on onUpgrade.
      super(context,"info.selvatia.android.britenix.db",factory,2);
    }

    public static synchronized DatabaseHelper getInstance(Context context, SQLiteDatabase.CursorFactory factory) {
      if (INSTANCE == null) {
        INSTANCE = new DatabaseHelper(context.getApplicationContext(),factory);
      }
      return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(
        "CREATE TABLE `emoticon`( " +
        "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `emoticons_id` INTEGER, " +
        "`created` INTEGER, `face` TEXT, `tag` TEXT);"
      );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db , int oldVersion , int newVersion) {}
  }
}
