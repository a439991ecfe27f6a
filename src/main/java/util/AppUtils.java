/*
 * Static helpers shared across screens: resource strings, long toasts, a titleless alert built
 * from the common layout and the location permission check. The alert's OK area takes any
 * listener, and handleAlertConfirm is one such action: it closes whichever dialog
 * MainActivity.alertDialog holds.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.makeshop.powerapp.genos.MainActivity;
import com.makeshop.powerapp.genos.R;

/**
 * Shared helpers: strings, messages, the common alert dialog and the location permission.
 */
public class AppUtils
{
	public static String getString(Context context, int resId)
	{
		return context.getString(resId);
	}

	public static void showMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static Dialog createAlertDialog(Context context, String message, View.OnClickListener listener, boolean cancelable)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
		((TextView) view.findViewById(R.id.commonAlertDialog_messageTv)).setText(message);
		view.findViewById(R.id.commonAlertDialog_okLayout).setOnClickListener(listener);

		Dialog dialog = new Dialog(context);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		dialog.setContentView(view);
		return dialog;
	}

	public static void handleAlertConfirm()
	{
		MainActivity.alertDialog.dismiss();
	}

	/**
	 * Returns true when location permission is granted; otherwise asks the user for it and returns
	 * false.
	 */
	public static boolean checkLocationPermission(Activity activity)
	{
		if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		// Requests fine and coarse location with request code 0; the answer arrives later in the
		// activity's permission callback, so false means "not yet granted", not "refused".
		activity.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		return false;
	}
}
