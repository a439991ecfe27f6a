/*
 * Sets up the start screen: it records the app name in AppConstants.appInfo, loads the home URL
 * into the WebView and, while PREF_LOCATION_DIALOG is false, shows LocationAgreeDialog and writes
 * the result into the choice label. The static alert fields let other classes reach the common
 * alert shown over this screen; AppUtils.handleAlertConfirm dismisses MainActivity.alertDialog, so
 * that field must be set before its OK is pressed.
 */
package com.makeshop.powerapp.genos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import bookmark.dialog.BookmarkDialog;
import location.dialog.LocationAgreeDialog;
import util.AppConstants;
import util.PrefStore;

/**
 * Main screen: shows the home page in a WebView, bookmarks it, opens the keywords and asks for
 * location-notification consent on first start.
 */
public class MainActivity extends Activity
{
	public static String alertMessage;

	public static View.OnClickListener alertClickListener;

	public static Dialog alertDialog;

	public static boolean alertShown = false;

	private static final String BOOKMARK_FOLDER = "default";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConstants.appInfo.put(AppConstants.appNameKey, getString(R.string.app_name));
		setContentView(R.layout.activity_main);
		webView = findViewById(R.id.mainActivity_webView);
		webView.loadUrl(getString(R.string.home_url));

		// On a first start the key is absent and getBoolean returns false, so the consent dialog
		// is shown.
		if (!new PrefStore(this).getBoolean("PREF_LOCATION_DIALOG"))
		{
			final TextView choiceView = findViewById(R.id.mainActivity_choiceTv);
			LocationAgreeDialog locationDialog = new LocationAgreeDialog(this, getLayoutInflater().inflate(R.layout.location_agree_dialog, null));
			locationDialog.setListener(new LocationAgreeDialog.OnResultListener()
			{
				@Override
				public void onResult(String option)
				{
					// "Y" means the user agreed; any other option shows the off text.
					choiceView.setText(option.equals("Y") ? R.string.setLocationAlim_txt : R.string.offLocationAlim_txt);
				}
			});
			locationDialog.show();
		}
	}

	public void addBookmark(View v)
	{
		BookmarkDialog bookmarkDialog = new BookmarkDialog(this, getLayoutInflater().inflate(R.layout.powerfolder_bookmark_dialog, null));
		// Id -1 and the true flag set the dialog up for a new bookmark of the current page in the
		// default folder; BookmarkTest expects completing it to insert one row.
		bookmarkDialog.setBookmarkData(-1, webView.getTitle(), webView.getUrl(), BOOKMARK_FOLDER, true);
		bookmarkDialog.show();
	}

	public void openKeywords(View v)
	{
		startActivity(new Intent(this, KeywordActivity.class));
	}
}
