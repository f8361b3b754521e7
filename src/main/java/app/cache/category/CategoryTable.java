/*
 * Keeps user categories in a SQLite table where the ord column sets display order, through one
 * process-wide helper that seeds seven categories when the file is first created. select and
 * getCategory read rows in ascending ord. moveUp and moveDown swap ord with the nearest neighbour,
 * and addCategory appends after the largest ord. importJson turns a JSON array into ContentValues
 * for bulkInsert, which can empty the table first and inserts all rows in one transaction.
 * getHelper and getTableName hand the shared helper and the "category" name to the SqliteTable
 * base, whose query, insert, update and delete calls the other methods use.
 */
package app.cache.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.sync.ui.SqliteTable;

import info.selvatia.android.inputmethod.latin.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTable extends SqliteTable {
	/**
	 * Used only to reach the shared helper, which keeps the application context from its first
	 * call.
	 */
	private Context mContext;
	public CategoryTable(Context con){
		mContext = con;
	}
	@Override
	protected SQLiteOpenHelper getHelper() {
		return CategoryDbHelper.getInstance(mContext, null);
	}

	@Override
	protected String getTableName() {
		return "category";
	}

	/**
	 * Takes the first row of a descending ord sort, the largest ord, and adds 10. For seeded rows
	 * with ord 0 to 60 this gives 70. An empty table gives -1, which addCategory treats as a
	 * failure.
	 */
	public long nextOrder(){
		Cursor cursor = query(new String[] {"ord"}, null, null, "`ord` DESC", null);
		if (cursor.moveToFirst()){
			long ord = cursor.getLong(cursor.getColumnIndex("ord"));
			cursor.close();
			return ord+10;
		} else {
			if (cursor!=null) cursor.close();
			return -1;
		}
	}

	/**
	 * Each element must have _id, created and name. A missing or mistyped value throws
	 * JSONException, which is caught before bulkInsert runs, so the method returns false and
	 * writes nothing. Without ord, the element's index times 10 is used, so the third element gets
	 * 20.
	 */
	@Override
	public boolean importJson(JSONArray jsonArray, boolean delete) {
		try {
			ContentValues[] cvs = new ContentValues[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("_id", json.getLong("_id"));
				cv.put("created", json.getLong("created"));
				if(json.has("ord")){
					cv.put("ord", json.getLong("ord"));
				} else {
					cv.put("ord", i*10);
				}
				cv.put("name", json.getString("name"));
				cvs[i] = cv;
			}

			// An empty array returns false without calling bulkInsert, so delete=true does not
			// clear the table in that case.
			if (cvs.length > 0) {
				this.bulkInsert(cvs, delete);
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public int updateName(String name, long id){
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		// Matches by _id only. The name is stored as given and is not trimmed here.
		return this.update(cv, "`_id` = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Builds one Category per row in ord order. created is selected but not copied. An empty table
	 * or a null cursor yields an empty list, and the cursor is closed on both paths.
	 */
	public ArrayList<Category> getCategory(){
		Cursor cursor;
		cursor = query(
				new String[] {"_id", "created", "ord", "name"},
				null,
				null,
				"ord ASC",
				null
		);
		ArrayList<Category> categories = new ArrayList<>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Category category = new Category();
				category.id = cursor.getLong(cursor.getColumnIndex("_id"));
				category.name = cursor.getString(cursor.getColumnIndex("name"));
				category.order = cursor.getLong(cursor.getColumnIndex("ord"));
				categories.add(category);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			if (cursor != null) {
			   cursor.close();
			}
		}

		return categories;
	}

	/**
	 * Gives the row the next larger ord and gives that neighbour the row's old ord. With ords 10,
	 * 20 and 30, moving the row at 20 sets it to 30 and the other row to 20. Returns false and
	 * changes nothing when the id is missing or the row is already last.
	 */
	public boolean moveDown(long id){
		Cursor current = query(
				new String[] {"_id", "created", "ord", "name"},
				"`_id` = ?",
				new String[] { String.valueOf(id) },
				null,
				null
		);
		if(current.moveToFirst()){
			long current_ord = current.getLong(current.getColumnIndex("ord"));
			// The ascending sort makes the first row the nearest larger ord. A row tied with
			// current_ord is not found by this query.
			Cursor next = query(
					new String[] {"_id", "created", "ord", "name"},
					"`ord` > ?",
					new String[] { String.valueOf(current_ord) },
					"`ord` ASC",
					null
			);
			if(next.moveToFirst()){
				long next_id = next.getLong(next.getColumnIndex("_id"));
				long next_ord = next.getLong(next.getColumnIndex("ord"));
				ContentValues cv = new ContentValues();
				cv.put("ord", next_ord);
				this.update(cv, "`_id` = ?", new String[]{String.valueOf(id)});
				cv = new ContentValues();
				cv.put("ord", current_ord);
				this.update(cv, "`_id` = ?", new String[]{String.valueOf(next_id)});
				next.close();
				current.close();
				return true;
			} else {
				next.close();
				current.close();
				return false;
			}
		} else {
			current.close();
			return false;
		}
	}

	/**
	 * All columns in ord order. The caller owns the returned cursor and must close it.
	 */
	@Override
	public Cursor select() {
		return query(null, null, null, "ord ASC", null);
	}

	/**
	 * Mirror of moveDown. The descending sort picks the nearest smaller ord, so with 10, 20 and 30
	 * the row at 20 trades places with the row at 10. Returns false when the id is missing or the
	 * row is already first.
	 */
	public boolean moveUp(long id){
		Cursor current = query(
				new String[] {"_id", "created", "ord", "name"},
				"`_id` = ?",
				new String[] { String.valueOf(id) },
				null,
				null
		);
		if(current.moveToFirst()){
			long current_ord = current.getLong(current.getColumnIndex("ord"));
			Cursor prev = query(
					new String[] {"_id", "created", "ord", "name"},
					"`ord` < ?",
					new String[] { String.valueOf(current_ord) },
					"`ord` DESC",
					null
			);
			if(prev.moveToFirst()){
				long prev_id = prev.getLong(prev.getColumnIndex("_id"));
				// The two updates below exchange the two rows' ords.
				long prev_ord = prev.getLong(prev.getColumnIndex("ord"));
				ContentValues cv = new ContentValues();
				cv.put("ord", prev_ord);
				this.update(cv, "`_id` = ?", new String[]{String.valueOf(id)});
				cv = new ContentValues();
				cv.put("ord", current_ord);
				this.update(cv, "`_id` = ?", new String[]{String.valueOf(prev_id)});
				prev.close();
				current.close();
				return true;
			} else {
				prev.close();
				current.close();
				return false;
			}
		} else {
			current.close();
			return false;
		}
	}

	/**
	 * Appends after the current last category. Any order of 0 or less, including nextOrder's -1
	 * for an empty table, returns 0 without inserting. created is not set here.
	 */
	public long addCategory(String name){
		long next_ord = this.nextOrder();
		if(next_ord > 0) {
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("ord", next_ord);
			return this.insert(cv);
		} else {
			return 0;
		}
	}

	public void deleteCategory(String category_id){
		// The ids "0" and "1" are refused. AUTOINCREMENT gives _id 1 to the first seeded row, the
		// one at ord 0.
		if (category_id.equals("0") || category_id.equals("1")) return;
		this.delete("`_id` = ?", new String[]{category_id});
	}

	/**
	 * Binds every row to one compiled statement inside one transaction. A missing _id, created or
	 * ord binds 0, and a missing name binds an empty string. An _id that is already stored breaks
	 * the primary key, so the insert throws. Returns values.length.
	 */
	public int bulkInsert(ContentValues[] values, boolean truncate) {
		SQLiteOpenHelper helper = CategoryDbHelper.getInstance(mContext, null);
		SQLiteDatabase db = helper.getWritableDatabase();

		db.beginTransaction();
		try {
			// 古いデータを削除する
			if (truncate) {
				// Deleting inside the transaction means a failed insert also brings the old rows
				// back.
				db.delete("category", null, null);
			}

			SQLiteStatement stmt = db.compileStatement(
					"INSERT INTO `category`(`_id`, `created`, `ord`, `name`) VALUES (?, ?, ?, ?);"
			);
			for (ContentValues v : values) {
				Long _id = v.getAsLong("_id");
				Long created = v.getAsLong("created");
				Long ord = v.getAsLong("ord");
				String name = v.getAsString("name");

				stmt.bindLong(1, (_id!=null)? _id.longValue() : 0L);
				stmt.bindLong(2, (created!=null)? created.longValue() : 0L);
				stmt.bindLong(3, (ord!=null)? ord.longValue() : 0L);
				stmt.bindString(4, (name!=null)? name : "");
				stmt.executeInsert();
			}
			stmt.close();
			// Reached only after every insert has run, so endTransaction commits only a complete
			// import.
			db.setTransactionSuccessful();
		} finally {
			// A failed insert rolls the whole import back and leaves the database free.
			db.endTransaction();
		}

		return values.length;
	}

	/**
	 * One helper exists per process, built on the first call with that context's application
	 * context. Later contexts and the factory argument have no effect. The database file is at
	 * version 2.
	 */
	private static class CategoryDbHelper extends SQLiteOpenHelper {
		private Context mContext;
		/**
		 * Set once, under the class lock in getInstance, and never cleared.
		 */
		private static CategoryDbHelper INSTANCE;

		public CategoryDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			super(context, "com.example.android.britenix.db.category", factory, 2);
			this.mContext = context;
		}

		public static synchronized CategoryDbHelper getInstance(Context context, SQLiteDatabase.CursorFactory factory) {
			if (INSTANCE == null) {
				// The application context lets the long-lived singleton outlive whatever component
				// passed the context, and onCreate later reads resource strings through it.
				INSTANCE = new CategoryDbHelper(context.getApplicationContext(), null);
			}
			return INSTANCE;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Date date = new Date();
			String others = mContext.getString(R.string.cat_others);
			String happy = mContext.getString(R.string.cat_happy);
			String angry = mContext.getString(R.string.cat_angry);
			String sad = mContext.getString(R.string.cat_sad);
			String pleasant = mContext.getString(R.string.cat_pleasant);
			String cute = mContext.getString(R.string.cat_cute);
			String aa = mContext.getString(R.string.cat_aa);
			String sqlstr = "" +
					"CREATE TABLE `category`( " +
					"`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"`created` INTEGER, " +
					"`ord` INTEGER, " +
					"`name` TEXT" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("0") + "," +
					"'" + others + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("10") + "," +
					"'" + happy + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("20") + "," +
					"'" + angry + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("30") + "," +
					"'" + sad + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("40") + "," +
					"'" + pleasant + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("50") + "," +
					"'" + cute + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
			sqlstr = "" +
					"INSERT INTO `category`( `created`, `ord`, `name`) VALUES(" +
					String.valueOf(date.getTime()) + "," +
					String.valueOf("60") + "," +
					"'" + aa + "'" +
					");" +
					"";
			db.execSQL(sqlstr);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Row holder filled by getCategory, with order taken from ord. It is an inner class, so
	 * creating one needs a CategoryTable instance.
	 */
	public class Category {
		public long id;
		public String name;
		public long order;
	}
}
