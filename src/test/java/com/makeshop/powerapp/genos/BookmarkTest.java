/*
 * Robolectric tests of adding, listing and renaming bookmarks through MainActivity, BookmarkDialog
 * and BookMarkActivity, with results checked straight in BookmarkDb. openAddDialog starts
 * MainActivity once per test and clicks the add button. rows flattens the table into "title url
 * folder" strings. Robolectric gives each test a fresh application, so every test starts with an
 * empty database.
 */
package com.makeshop.powerapp.genos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.makeshop.powerapp.genos.powerfolder.BookMarkActivity;

import bookmark.dialog.BookmarkDialog;

import database.BookmarkDb;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest
{
	private BookmarkDb db = new BookmarkDb(RuntimeEnvironment.getApplication());

	private MainActivity activity;

	private Dialog openAddDialog()
	{
		if (activity == null)
		{
			// Setting the flag first keeps LocationAgreeDialog from opening, so the latest dialog
			// is the bookmark dialog.
			new PrefStore(RuntimeEnvironment.getApplication()).putBoolean("PREF_LOCATION_DIALOG", true);
			activity = Robolectric.setupActivity(MainActivity.class);
		}
		activity.findViewById(R.id.mainActivity_addBookmarkBtn).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private List<String> rows()
	{
		db.open();
		List<String> rows = new ArrayList<String>();
		Cursor cursor = db.fetchAll();
		while (cursor.moveToNext())
		{
			rows.add(cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3));
		}
		db.close();
		return rows;
	}

	private void click(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
		// Every button tested through this helper is expected to close its dialog.
		assertFalse(dialog.isShowing());
	}

	private void assertListStarted()
	{
		assertEquals(BookMarkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static EditText titleEdit(Dialog dialog)
	{
		return dialog.findViewById(R.id.powerFolderBookmarkDialog_titleEt);
	}

	@Test
	public void addStoresTitleAndPageThenOpensList()
	{
		Dialog dialog = openAddDialog();
		titleEdit(dialog).setText("Home");
		click(dialog, R.id.powerFolderBookmarkDialog_completeLayout);
		assertEquals(List.of("Home https://www.example.com/ default"), rows());
		// Completing an add opens a second confirm dialog, and its OK leads to the bookmark list.
		click(ShadowDialog.getLatestDialog(), R.id.powerFolderBookmarkDialog_confirm_okLayout);
		assertListStarted();
	}

	@Test
	public void renameInEditMode()
	{
		db.open();
		db.insert("First", "https://a.example/", "f");
		db.insert("Second", "https://b.example/", "f");
		db.close();
		BookMarkActivity list = Robolectric.setupActivity(BookMarkActivity.class);
		ListView listView = list.findViewById(R.id.bookmarkActivity_listView);
		shadowOf(listView).performItemClick(1);
		// Outside edit mode a tap opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		TextView editButton = list.findViewById(R.id.bookmarkActivity_editBtn);
		editButton.performClick();
		shadowOf(listView).performItemClick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Second", titleEdit(dialog).getText().toString());
		titleEdit(dialog).setText("Renamed");
		click(dialog, R.id.powerFolderBookmarkDialog_completeLayout);
		assertEquals(List.of("First https://a.example/ f", "Renamed https://b.example/ f"), rows());
		assertEquals("Renamed", ((Cursor) listView.getItemAtPosition(1)).getString(1));
		// The button reads Edit again, so the test expects completing a rename to leave edit mode
		// and reload the list.
		assertEquals("Edit", editButton.getText().toString());
	}

	@Test
	public void dialogRules()
	{
		Dialog dialog = openAddDialog();
		dialog.findViewById(R.id.powerFolderBookmarkDialog_urlEt).performClick();
		assertEquals("The link can't be changed.", ShadowToast.getTextOfLatestToast());
		titleEdit(dialog).setText("123456789012345678901234567890");
		// Only the earlier URL toast has appeared, so 30 characters are accepted without a
		// message.
		assertEquals(1, ShadowToast.shownToastCount());
		titleEdit(dialog).setText("123456789012345678901234567890X");
		// The 31st character is refused, the text stays at 30 and a toast states the limit.
		assertEquals(30, titleEdit(dialog).length());
		assertEquals("Up to 30 characters can be entered.", ShadowToast.getTextOfLatestToast());
		click(dialog, R.id.powerFolderBookmarkDialog_cancelLayout);
		assertEquals(List.of(), rows());

		click(openAddDialog(), R.id.powerFolderBookmarkDialog_topListTv);
		assertListStarted();

		BookmarkDialog again = new BookmarkDialog(activity, activity.getLayoutInflater().inflate(R.layout.powerfolder_bookmark_dialog, null));
		again.setBookmarkData(-1, "Home", "https://www.example.com/", "default", true);
		again.show();
		click(ShadowDialog.getLatestDialog(), R.id.powerFolderBookmarkDialog_cancelLayout);
		// A dialog closed by cancel is expected to show again when shown a second time.
		again.show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
