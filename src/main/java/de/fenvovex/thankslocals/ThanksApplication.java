package de.fenvovex.thankslocals;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is the base application class of Thankslocals.
 * It provides a global app context and {@link BaseLog logging} setup.
 */
public class ThanksApplication extends MultiDexApplication {

	static {
		// Must be set before any activity inflates vector drawables, hence the static initializer.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	private static ThanksApplication instance = null;
	private static List<Activity> visibleActivities = new LinkedList<>();


	/**
	 * Paired with activityResumed; a pause without a prior resume is only logged.
	 */
	public static synchronized void activityPaused(Activity activity) {
		BaseLog.d(ThanksApplication.class.getSimpleName(), activity.getClass() + " paused");
		if (!visibleActivities.remove(activity)) {
			BaseLog.e("ThanksApplication", "Failed to remove activity " + activity.getClass() + " from visible activities!");
		}
	}

	public static synchronized void activityResumed(Activity activity) {
		BaseLog.d(ThanksApplication.class.getSimpleName(), activity.getClass() + " resumed");
		// LinkedList.add always returns true, so duplicates are kept and need matching pauses.
		if (!visibleActivities.add(activity)) {
			BaseLog.e("ThanksApplication", "Failed to add activity " + activity.getClass() + " to visible activities!");
		}

	}

	/**
	 * Returns the application context of this app.
	 */
	public static ThanksApplication getInstance() {
		// Before onCreate this creates an instance with no base context; callers needing a context
		// must run after onCreate.
		if (instance == null) {
			instance = new ThanksApplication();
		}
		return instance;
	}

	/**
	 * Returns true if any of the app's activities are visible.
	 */
	public static synchronized boolean isVisible() {
		return visibleActivities.size() > 0;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run in attachBaseContext, before any class from a secondary dex is loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set log level.
		BaseLog.setLogLevel(BuildConfig.LOG_LEVEL);

		// Init application context.
		instance = this;
		// Context is published before database init, which may depend on it.
		StaticContext.setContext(this);

		// Init database interfaces.
		DatabaseInterfaces.init(this);
	}
}
