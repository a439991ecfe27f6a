/*
 * Shows every BookmarkDb row in a two-line list of title and URL. The database is opened in
 * onCreate and closed in onDestroy, so the adapter's cursor stays usable for the activity's whole
 * life. listMode is 0 for browsing and 1 for editing, and only in mode 1 does a tap open
 * BookmarkDialog on that row. setListMode can also reload the cursor, which is how a renamed title
 * reaches the screen.
 */
package com.makeshop.powerapp.genos.powerfolder;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import bookmark.dialog.BookmarkDialog;
import com.makeshop.powerapp.genos.R;

import database.BookmarkDb;

/**
 * Lists the bookmarks in BookmarkDb; in edit mode (mode 1) a tap opens BookmarkDialog to rename
 * that bookmark.
 */
public class BookMarkActivity extends Activity
{
	private BookmarkDb db;

	private SimpleCursorAdapter adapter;

	private Button editButton;

	private int listMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		editButton = findViewById(R.id.bookmarkActivity_editBtn);
		db = new BookmarkDb(this);
		db.open();
		// SimpleCursorAdapter needs the _id column that fetchAll selects first; with flags 0 the
		// cursor is not requeried on its own, so edits show only after changeCursor.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, db.fetchAll(), new String[] { "title", "url" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		ListView listView = findViewById(R.id.bookmarkActivity_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listMode == 1)
				{
					Cursor cursor = (Cursor) adapter.getItem(position);
					BookmarkDialog dialog = new BookmarkDialog(BookMarkActivity.this, getLayoutInflater().inflate(R.layout.powerfolder_bookmark_dialog, null));
					// id is the row's _id, and columns 1 to 3 are title, url and folder in
					// fetchAll's order; false marks an existing bookmark, unlike the new one
					// MainActivity passes with true.
					dialog.setBookmarkData((int) id, cursor.getString(1), cursor.getString(2), cursor.getString(3), false);
					dialog.show();
				}
			}
		});
	}

	public void toggleEditMode(View v)
	{
		// Toggling never reloads; the rows change only when setListMode is called with refresh
		// true.
		setListMode(listMode == 0 ? 1 : 0, false);
	}

	public void setListMode(int mode, boolean refresh)
	{
		listMode = mode;
		editButton.setText(mode == 1 ? R.string.complete_txt : R.string.edit_txt);
		if (refresh)
		{
			// changeCursor closes the previous cursor and shows a fresh query, so rows edited
			// since onCreate appear.
			adapter.changeCursor(db.fetchAll());
		}
	}

	@Override
	protected void onDestroy()
	{
		db.close();
		super.onDestroy();
	}
}
