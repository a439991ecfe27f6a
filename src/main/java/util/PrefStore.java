/*
 * Wraps the private SharedPreferences file "pref"; missing keys read as "" and false, and apply
 * updates memory at once while writing to disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class PrefStore
{
	private SharedPreferences pref;

	public PrefStore(Context context)
	{
		pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value)
	{
		pref.edit().putString(key, value).apply();
	}

	public String getString(String key)
	{
		return pref.getString(key, "");
	}

	public void putBoolean(String key, boolean value)
	{
		pref.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key)
	{
		return pref.getBoolean(key, false);
	}
}
