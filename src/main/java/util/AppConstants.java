package util;

import java.util.HashMap;

/**
 * App-wide values; MainActivity fills appInfo at start.
 */
public class AppConstants
{
	public static final String appNameKey = "appName";

	/**
	 * Static and mutable. MainActivity puts the app name under appNameKey.
	 */
	public static HashMap<String, String> appInfo = new HashMap<String, String>();
}
