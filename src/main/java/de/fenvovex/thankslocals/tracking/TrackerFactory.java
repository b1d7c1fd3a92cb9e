/*
 * Fans every tracking call out to the backends named in the tracker string-array resource. The
 * constructor reads that array once and maps each name to its backend instance; the three track
 * methods then loop over the map and pass the same arguments to each entry. Because it is a
 * HashMap, backends are called in no defined order.
 */
package de.fenvovex.thankslocals.tracking;

import android.content.res.TypedArray;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.thanks.R;

import java.util.HashMap;
import java.util.Map;

public class TrackerFactory {

	public static TrackerFactory getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The recognized names are GA, HOCKEY and LOG; null or any other name yields null.
	 */
	private BaseTracker getTracker(String tracker) {
		if (tracker == null) {
			return null;
		}

		switch (tracker) {
			case "GA":
				return GaTracker.getInstance();
			case "HOCKEY":
				return HockeyAppTracker.getInstance();
			case "LOG":
				return LogTracker.getInstance();
			default:
				return null;
		}
	}


	private Map<String, ITracker> mTrackingMap;

	public void trackEvent(TrackingHit hit) {
		for (String key : mTrackingMap.keySet()) {
			mTrackingMap.get(key).trackEvent(hit);
		}
	}

	public void trackException(String description, boolean fatal) {
		for (String key : mTrackingMap.keySet()) {
			mTrackingMap.get(key).trackException(description, fatal);
		}
	}

	public void trackScreen(String path, TrackingContract.SCREENS screen) {
		for (String key : mTrackingMap.keySet()) {
			// Backends receive the screen's display name, e.g. SCREENS.MAP arrives as MapView.
			BaseLog.d("TrackerFactory", key + ".trackScreen(" + path + ", " + screen.getName() + ")");
			mTrackingMap.get(key).trackScreen(path, screen.getName());
		}
	}

	private TrackerFactory() {
		mTrackingMap = new HashMap<>();

		final ThanksApplication application = ThanksApplication.getInstance();
		TypedArray trackerNames = application.getResources().obtainTypedArray(R.array.tracker);

		for (int i = 0; i < trackerNames.length(); i++) {
			String tracker = trackerNames.getString(i);
			// A name listed twice ends up as one entry, because put replaces the earlier value.
			mTrackingMap.put(tracker, getTracker(tracker));
		}
		// Must come after the loop, since a recycled TypedArray can no longer be read.
		trackerNames.recycle();
	}

	private static final class InstanceHolder {
		final static TrackerFactory INSTANCE = new TrackerFactory();
	}
}
