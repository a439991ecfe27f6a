/*
 * Shows a consent dialog for location-based alerts on a caller-supplied view, rebuilding the
 * Dialog on each show. Tapping the info area opens an alert through static MainActivity fields and
 * leaves the consent dialog open. Agree or cancel stores "Y" or "N" under PREF_ALIM_VALUE and
 * closes the dialog. Agree also checks location permission and asks LocationHelper for a location.
 * The flow then sets PREF_LOCATION_DIALOG, tells the listener the option, and shows a message with
 * the app name and today's date. On agree, that message is shown only when a location request
 * started. The context must be an Activity for the agree path.
 */
package location.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.AppConstants;
import util.AppUtils;
import util.PrefStore;

import com.makeshop.powerapp.genos.MainActivity;
import com.makeshop.powerapp.genos.R;
import com.makeshop.powerapp.genos.gps.LocationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationAgreeDialog
{
	private Context context;

	private Dialog dialog;

	/**
	 * Optional; when it is null the result callback is skipped.
	 */
	private OnResultListener listener;

	private View view;

	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			// These defaults stay in place only if none of the three handled ids matches.
			String desc = "", option = "N";
			
			if (id == R.id.location_layout)
			{
				// The alert is shown through static MainActivity fields; the early return skips
				// saving anything and dismissing the consent dialog.
				MainActivity.alertMessage = context.getString(R.string.offlineShopServiceDes_txt);
		        MainActivity.alertClickListener = new View.OnClickListener()
		    	{
					@Override
					public void onClick(View v)
					{
						if (v.getId() == R.id.commonAlertDialog_okLayout)
						{
							AppUtils.handleAlertConfirm();
							MainActivity.alertShown = true;
						}
					}
				};
		        MainActivity.alertDialog = AppUtils.createAlertDialog(context, MainActivity.alertMessage, MainActivity.alertClickListener, true);
		        MainActivity.alertDialog.show();
		        MainActivity.alertShown = true;
		        
		        return;
			}

			PrefStore pref = new PrefStore(context);
			if (id == R.id.btn_agree)
			{
				pref.putString("PREF_ALIM_VALUE", "Y");
				// The two %s placeholders are filled below with the app name and the formatted
				// date.
				desc = AppUtils.getString(context, R.string.setLocationAlim_txt) + "\n" + "%s (%s)";
				option = "Y";
				
			}
			else if (id == R.id.btn_cancel)
			{
				pref.putString("PREF_ALIM_VALUE", "N");
				desc = AppUtils.getString(context, R.string.offLocationAlim_txt) + "\n" + "%s (%s)";
				option = "N";
			}
			
			dialog.dismiss();
			
			// This stays false on cancel, so the "N" path always reaches the message.
			boolean locationRequested = false;
			if (option.equals("Y"))
			{
				// Without permission the method returns right after the dismiss: PREF_ALIM_VALUE
				// is already "Y", but PREF_LOCATION_DIALOG is not set and the listener is not
				// called.
				if (!AppUtils.checkLocationPermission((Activity) context))
				{
					return;
				}
				
				LocationHelper locationHelper = LocationHelper.getInstance();
				try
				{
					// A thrown exception counts the same as a request that did not start.
					locationRequested = locationHelper.requestLocation((Activity) context);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					locationRequested = false;
				}
			}
			
			pref.putBoolean("PREF_LOCATION_DIALOG", true);
			
			// The pattern gives a four-digit year, month and day separated by dots.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
			String time = sdfNow.format(new Date());
			String msg = String.format(desc, AppConstants.appInfo.get(AppConstants.appNameKey), time);
			
			if (listener != null)
			{
				// This runs before the message check, so the listener receives "Y" even when no
				// location request started.
				listener.onResult(option);
			}
			
			// Agree without a started request ends here, with no message.
			if (option.equals("Y") && !locationRequested)
			{
				return;
			}
			
			AppUtils.showMessage(context, msg);
		}
	};

	public LocationAgreeDialog(Context context, View view)
	{
		this.context = context;
		this.view = view;
	}

	@SuppressLint("NewApi")
	private void setUpDialog()
	{
		// The view must contain all six ids looked up here.
		LinearLayout cancelLayout = view.findViewById(R.id.btn_cancel);
		LinearLayout agreeLayout = view.findViewById(R.id.btn_agree);
		TextView titleTextView = view.findViewById(R.id.push_dialog_title);
		TextView messageTextView = view.findViewById(R.id.push_dialog_message);
		LinearLayout locationLayout = view.findViewById(R.id.location_layout);
		TextView locationSetUpTextView = view.findViewById(R.id.location_setting_message);
		
		// Both the setup text and the info area are made visible on every setup.
		locationSetUpTextView.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		
		cancelLayout.setOnClickListener(clickListener);
		agreeLayout.setOnClickListener(clickListener);
		locationLayout.setOnClickListener(clickListener);

		titleTextView.setText(context.getString(R.string.offlineShopAlimService_txt));
		messageTextView.setText(context.getString(R.string.receiveOfflineShopInfo_txt));

		// A new Dialog on each call; it cannot be cancelled, so only the agree and cancel buttons
		// close it.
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
		// The dialog takes 70% of the screen width.
		params.width = (int) (width * 0.7);

		// The texts take 80% of the dialog width; for example, 1080 px gives a 756 px dialog and
		// 604 px text.
		int textWidth = (int) (params.width * 0.8);
		titleTextView.setWidth(textWidth);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		messageTextView.setWidth(textWidth);
		messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		dialog.getWindow().setAttributes(params);
	}
	
	/**
	 * Must be set before the user taps agree or cancel for the callback to fire.
	 */
	public void setListener(OnResultListener listener)
	{
		this.listener = listener;
	}

	/**
	 * setUpDialog builds a new Dialog on each call and moves the view into it.
	 */
	public void show()
	{
		// The dialog field is replaced here, so a later dismiss reaches only the latest dialog.
		setUpDialog();
		dialog.show();
	}

	public interface OnResultListener
	{
		/**
		 * option is "Y" for agree and "N" for cancel.
		 */
		void onResult(String option);
	}
}
