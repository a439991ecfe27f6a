package com.makeshop.powerapp.genos.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Asks Android's LocationManager for the device's location and keeps the latest fix.
 */
public class LocationHelper implements LocationListener
{
	private static LocationHelper instance;

	private Location location;

	/**
	 * Created on the first call; every caller shares the one instance.
	 */
	public static LocationHelper getInstance()
	{
		if (instance == null)
		{
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * Requests one location update from an enabled provider; returns false when none is enabled.
	 * The caller checks the location permission first.
	 */
	@SuppressLint("MissingPermission")
	public boolean requestLocation(Activity activity)
	{
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With true only enabled providers are chosen, so null means none is on.
		String provider = manager.getBestProvider(new Criteria(), true);
		if (provider == null)
		{
			return false;
		}
		// A null Looper delivers the fix on the calling thread's looper.
		manager.requestSingleUpdate(provider, this, null);
		return true;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Keeps only the latest fix; each update replaces the one before.
		this.location = location;
	}
}
