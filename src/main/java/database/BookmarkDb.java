/*
 * Wraps one SQLite table of bookmarks behind open, insert, updateTitle, fetchAll and close. open
 * must run first, because insert, updateTitle and fetchAll all use the database it returns. close
 * shuts the helper and that database with it.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookmark table on SQLite: title, page URL and folder of each bookmark.
 */
public class BookmarkDb
{
	private SQLiteOpenHelper helper;

	private SQLiteDatabase db;

	public BookmarkDb(Context context)
	{
		helper = new SQLiteOpenHelper(context, "bookmark.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// _id is the key column SimpleCursorAdapter requires; AUTOINCREMENT keeps ids
				// rising, so sorting by _id gives insertion order.
				db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, folder TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
	}

	public void open()
	{
		db = helper.getWritableDatabase();
	}

	public void close()
	{
		helper.close();
	}

	public void insert(String title, String url, String folder)
	{
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("folder", folder);
		db.insert("bookmark", null, values);
	}

	public void updateTitle(int id, String title)
	{
		ContentValues values = new ContentValues();
		values.put("title", title);
		// The id is bound as a string argument; an id with no matching row updates nothing.
		db.update("bookmark", values, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * All bookmarks in the order they were added, as _id, title, url and folder.
	 */
	public Cursor fetchAll()
	{
		return db.query("bookmark", new String[] { "_id", "title", "url", "folder" }, null, null, null, null, "_id");
	}
}
