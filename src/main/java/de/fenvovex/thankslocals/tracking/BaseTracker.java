/*
 * Base for tracker backends; supplies a check of the user's tracking preference, which reads as
 * off when the preference was never stored.
 */
package de.fenvovex.thankslocals.tracking;

import android.content.Context;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.thanks.R;

public abstract class BaseTracker implements ITracker {
	/**
	 * Looks the switch up through the application context, so it works without an Activity; false
	 * is the default passed for an unset key.
	 */
	boolean isTrackingActivated() {
		Context context = ThanksApplication.getInstance().getApplicationContext();
		return Preferences.getBooleanPref(context.getString(R.string.pref_key_tracking_enabled_boolean), context, false);
	}

	enum TRACKER_NAME {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
	}
}
