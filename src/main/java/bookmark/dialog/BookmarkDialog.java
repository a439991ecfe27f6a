/*
 * Shows a dialog for adding a bookmark or renaming one, built around a view supplied by the
 * caller. setBookmarkData must be called before show, because show reads the stored title and
 * add-mode flag. Each show call rebuilds the Dialog through initDialog. One shared click listener
 * dispatches on view id for both this dialog and the follow-up move dialog. Completing in add mode
 * inserts a row through BookmarkDb and opens the move dialog, which can lead to BookMarkActivity.
 * Completing in edit mode updates the title at the stored position and calls back into the
 * BookMarkActivity context.
 */
package bookmark.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.AppUtils;

import com.makeshop.powerapp.genos.R;
import com.makeshop.powerapp.genos.powerfolder.BookMarkActivity;

import database.BookmarkDb;

public class BookmarkDialog
{
	/**
	 * In edit mode this must be a BookMarkActivity, since completing casts it to that type.
	 */
	private Context context;

	private View view;

	/**
	 * dialog is replaced on every show; moveDialog is created only after an add completes.
	 */
	private Dialog dialog, moveDialog;

	private TextView topTitleView, topListView, completeView;

	private EditText titleEdit, urlEdit;

	/**
	 * Value passed to updateTitle in edit mode; it stays -1 until setBookmarkData sets it.
	 */
	private int position = -1;

	private String title, url, folder;

	/**
	 * Chooses the header and button labels, whether the list link shows, and whether completing
	 * inserts or updates.
	 */
	private boolean addMode = false;

	/**
	 * Length of the title before the latest change, so the watcher can tell when a change left the
	 * title at 30 characters.
	 */
	private int titleLength = 0;

	public BookmarkDialog(Context context, View view)
	{
		this.context = context;
		this.view = view;
	}

	@SuppressLint("NewApi")
	private void initDialog()
	{
		// This dialog cannot be cancelled, so only the cancel and complete layouts close it.
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A second show takes the view from the earlier dialog, which still holds it.
		if (view.getParent() != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(view);

		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		Point point = new Point();
		int width;
		// Above Honeycomb the size comes from getSize; older releases fall back to the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			Display dis = wm.getDefaultDisplay();
			dis.getSize(point);
			width = point.x;
		}
		else
		{
			Display dis = wm.getDefaultDisplay();
			width = dis.getWidth();
		}
		// The dialog takes 80% of the screen width; for example, a 1080 px wide display gives 864
		// px.
		params.width = (int) (width * 0.8);
		dialog.getWindow().setAttributes(params);

		topTitleView = view.findViewById(R.id.powerFolderBookmarkDialog_topTitleTv);
		topListView = view.findViewById(R.id.powerFolderBookmarkDialog_topListTv);
		completeView = view.findViewById(R.id.powerFolderBookmarkDialog_completeTv);
		topListView.setText(AppUtils.getString(context, R.string.bookmarkActivity_listTxt));
		TextView cancelTextView = view.findViewById(R.id.powerFolderBookmarkDialog_cancelTv);
		cancelTextView.setText(AppUtils.getString(context, R.string.cancel_txt));
		// Add mode shows a list link that closes the dialog and opens BookMarkActivity. Edit mode
		// hides it and clears its listener, because the same view may come from an earlier add.
		if (addMode)
		{
			topTitleView.setText(AppUtils.getString(context, R.string.addBookmark_txt));
			topListView.setVisibility(View.VISIBLE);
			topListView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					Intent intent = new Intent(context, BookMarkActivity.class);
					context.startActivity(intent);
				}
			});
			completeView.setText(AppUtils.getString(context, R.string.add_txt));
		}
		else
		{
			topTitleView.setText(AppUtils.getString(context, R.string.modifyBookmark_txt));
			topListView.setVisibility(View.GONE);
			topListView.setOnClickListener(null);
			completeView.setText(AppUtils.getString(context, R.string.modify_txt));
		}

		titleEdit = view.findViewById(R.id.powerFolderBookmarkDialog_titleEt);
		urlEdit = view.findViewById(R.id.powerFolderBookmarkDialog_urlEt);
		// A click on the URL field only shows a notice; the saved URL is always the url field set
		// by setBookmarkData, not the field's text.
		urlEdit.setOnClickListener(clickListener);
		titleEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// warn when the title already had 30 characters and still has 30
				if (titleLength == 30)
				{
					if (s.length() == 30)
					{
						Toast.makeText(context, AppUtils.getString(context, R.string.inputUpTo30Ch_txt), Toast.LENGTH_SHORT).show();
					}
				}

				// For example, typing from 29 to 30 characters shows nothing, because the old
				// length was 29; a further change that keeps the text at 30 shows the toast.
				titleLength = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		LinearLayout cancelLayout = view.findViewById(R.id.powerFolderBookmarkDialog_cancelLayout);
		cancelLayout.setOnClickListener(clickListener);
		LinearLayout completeLayout = view.findViewById(R.id.powerFolderBookmarkDialog_completeLayout);
		completeLayout.setOnClickListener(clickListener);
	}

	/**
	 * title must be non-null, because show calls title.length().
	 */
	public void setBookmarkData(int position, String title, String url, String folder, boolean addMode)
	{
		this.position = position;
		this.title = title;
		this.url = url;
		this.folder = folder;
		this.addMode = addMode;
	}

	public void show()
	{
		// This must run first, since it looks up titleEdit and urlEdit, which the next lines fill.
		initDialog();

		titleEdit.setText(title);
		urlEdit.setText(url);
		// setText above already fired the watcher; this resets the stored length to the loaded
		// title, so the first real edit compares against it.
		titleLength = title.length();

		dialog.show();
	}

	/**
	 * Serves the buttons of both dialogs and the URL field; each case matches one view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		public void onClick(View v)
		{
			int id = v.getId();

			switch (id)
			{
			case R.id.powerFolderBookmarkDialog_cancelLayout:
				dialog.dismiss();
				break;

			case R.id.powerFolderBookmarkDialog_completeLayout:
				// The dialog closes before the database work, so the add or update runs after it
				// is gone.
				dialog.dismiss();

				// The database is opened and closed within this one click.
				BookmarkDb db = new BookmarkDb(context);
				db.open();
				if (addMode)
				{
					// The edited title is stored with the original URL and folder given to
					// setBookmarkData.
					db.insert(titleEdit.getText().toString(), url, folder);
					showMoveDialog();
				}
				else
				{
					String modifyTitle = titleEdit.getText().toString();
					// Only the title changes; the URL and folder of the row at position are left
					// as they are.
					db.updateTitle(position, modifyTitle);
					((BookMarkActivity) context).setListMode(0, true);
				}
				db.close();
				break;

			case R.id.powerFolderBookmarkDialog_urlEt:
				Toast.makeText(context, context.getString(R.string.notModifyLink_txt), Toast.LENGTH_SHORT).show();
				break;
			// Closing the move dialog leaves the user where they are; the bookmark is already
			// saved.
			case R.id.powerFolderBookmarkDialog_cancel_okLayout:
				if (moveDialog != null)
				{
					moveDialog.dismiss();
				}
				break;
			// Confirming closes the move dialog and opens BookMarkActivity.
			case R.id.powerFolderBookmarkDialog_confirm_okLayout:
				if (moveDialog != null)
				{
					moveDialog.dismiss();
				}
				Intent intent = new Intent(context, BookMarkActivity.class);
				context.startActivity(intent);

				break;
			}
		}
	};

	/**
	 * Builds a new move dialog from an inflated layout each time; its buttons reuse clickListener,
	 * so their clicks land in the same switch. Unlike the main dialog, it is not set to be
	 * uncancelable.
	 */
	private void showMoveDialog()
	{
		moveDialog = new Dialog(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.powerfolder_bookmarkmove_dialog, null);
		TextView contentTextView = view.findViewById(R.id.powerFolderBookmarkDialog_contentTv);
		contentTextView.setText(AppUtils.getString(context, R.string.bookmarkAddActivity_contentTxt));
		TextView cancelTextView = view.findViewById(R.id.powerFolderBookmarkDialog_cancel_okTv);
		cancelTextView.setText(AppUtils.getString(context, R.string.cancel_txt));
		TextView okTextView = view.findViewById(R.id.powerFolderBookmarkDialog_confirm_okTv);
		okTextView.setText(AppUtils.getString(context, R.string.complete_txt));
		LinearLayout cancelLayout = view.findViewById(R.id.powerFolderBookmarkDialog_cancel_okLayout);
		cancelLayout.setOnClickListener(clickListener);
		LinearLayout okLayout = view.findViewById(R.id.powerFolderBookmarkDialog_confirm_okLayout);
		okLayout.setOnClickListener(clickListener);

		moveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		moveDialog.setContentView(view);

		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = moveDialog.getWindow().getAttributes();
		Point point = new Point();
		int width;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			Display dis = wm.getDefaultDisplay();
			dis.getSize(point);
			width = point.x;
		}
		else
		{
			Display dis = wm.getDefaultDisplay();
			width = dis.getWidth();
		}
		// It is narrower than the main dialog; for example, a 1080 px wide display gives 756 px.
		params.width = (int) (width * 0.7);
		moveDialog.getWindow().setAttributes(params);

		moveDialog.show();
	}
}
