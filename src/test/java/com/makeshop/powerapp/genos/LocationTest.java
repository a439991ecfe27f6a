/*
 * Robolectric tests of the location-consent dialog that MainActivity shows on start. assertChoice
 * checks three results of a choice together: the label text, the stored PREF_ALIM_VALUE and
 * whether PREF_LOCATION_DIALOG marks the question as answered. locationManager grants fine
 * location and returns the manager; tests that skip it run without the permission.
 */
package com.makeshop.powerapp.genos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import location.dialog.LocationAgreeDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
	private static final String ON = "Location-based store notifications are on.";

	private static final String OFF = "Location-based store notifications are off.";

	private PrefStore pref = new PrefStore(RuntimeEnvironment.getApplication());

	private MainActivity activity;

	private Dialog start()
	{
		activity = Robolectric.setupActivity(MainActivity.class);
		return ShadowDialog.getLatestDialog();
	}

	private void startAndClick(int buttonId)
	{
		Dialog dialog = start();
		dialog.findViewById(buttonId).performClick();
		assertFalse(dialog.isShowing());
	}

	private void assertChoice(String choice, String alim, boolean asked)
	{
		assertEquals(choice, ((TextView) activity.findViewById(R.id.mainActivity_choiceTv)).getText().toString());
		assertEquals(alim, pref.getString("PREF_ALIM_VALUE"));
		assertEquals(asked, pref.getBoolean("PREF_LOCATION_DIALOG"));
	}

	private static String message(String text)
	{
		// The expected toast is the choice line followed by "Genos" and today's date in yyyy.MM.dd
		// form.
		return text + "\nGenos (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ")";
	}

	private LocationManager locationManager()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void agreeRequestsLocationAndShowsMessage()
	{
		LocationManager manager = locationManager();
		startAndClick(R.id.btn_agree);
		assertChoice(ON, "Y", true);
		// With permission, agreeing is expected to register exactly one listener on the GPS
		// provider.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertEquals(message(ON), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelAndAgreeWithoutPermissionOrProvider()
	{
		startAndClick(R.id.btn_cancel);
		assertChoice(OFF, "N", true);
		assertEquals(message(OFF), ShadowToast.getTextOfLatestToast());
		// Once answered, a restart shows no new dialog, so the latest dialog is still the earlier
		// one.
		assertSame(ShadowDialog.getLatestDialog(), start());

		pref.putBoolean("PREF_LOCATION_DIALOG", false);
		startAndClick(R.id.btn_agree);
		// Without permission, agreeing stores Y but leaves the label empty and the question
		// unanswered, and it requests both fine and coarse location.
		assertChoice("", "Y", false);
		assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		shadowOf(locationManager()).setLocationEnabled(false);
		startAndClick(R.id.btn_agree);
		assertChoice(ON, "Y", true);
		// With location disabled, agreeing still completes; the toast count stays at the one from
		// the cancel, so neither agree path here shows a toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void locationAreaShowsExplanationUntilOk()
	{
		Dialog consent = start();
		consent.findViewById(R.id.location_layout).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		// The explanation is the shared alert kept in MainActivity.alertDialog, the dialog that
		// AppUtils.handleAlertConfirm dismisses.
		assertSame(MainActivity.alertDialog, alert);
		assertEquals("Your location is used only to tell you about stores near you.", ((TextView) alert.findViewById(R.id.commonAlertDialog_messageTv)).getText().toString());
		alert.findViewById(R.id.commonAlertDialog_okLayout).performClick();
		assertFalse(alert.isShowing());
		// OK closes only the alert, and the consent dialog stays open beneath it.
		assertTrue(consent.isShowing());

		LocationAgreeDialog again = new LocationAgreeDialog(activity, activity.getLayoutInflater().inflate(R.layout.location_agree_dialog, null));
		again.show();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		again.show();
		// A consent dialog closed by cancel is expected to open again when shown a second time.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
