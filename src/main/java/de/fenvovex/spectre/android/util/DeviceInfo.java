/*
 * Returns the Settings.Secure ANDROID_ID string read through the given context's content resolver.
 */
package de.fenvovex.spectre.android.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}
