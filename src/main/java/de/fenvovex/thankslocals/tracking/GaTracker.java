/*
 * Sends event, exception and screen hits to Google Analytics, but only while the tracking
 * preference is on; otherwise each call just logs a debug line. A lazily filled cache of analytics
 * trackers, keyed by tracker name, is shared by all three methods, and each of them uses the
 * APP_TRACKER entry. The single instance lives in a holder class, so it is built on the first
 * getInstance call.
 */
package de.fenvovex.thankslocals.tracking;

import android.util.Pair;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.thanks.R;

import java.util.HashMap;
import java.util.Map;

class GaTracker extends BaseTracker {
	public static GaTracker getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private HashMap<TRACKER_NAME, Tracker> mTrackers = new HashMap<>();

	/**
	 * Synchronized so that concurrent first calls create only one tracker per name; each new
	 * tracker gets IP anonymization before it is cached.
	 */
	synchronized private Tracker getTracker(TRACKER_NAME trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(ThanksApplication.getInstance());
			Tracker tracker = analytics.newTracker(R.xml.global_tracker);
			tracker.setAnonymizeIp(true);
			mTrackers.put(trackerId, tracker);
		}
		return mTrackers.get(trackerId);
	}

	@Override
	public void trackEvent(TrackingHit hit) {
		if (isTrackingActivated()) {

			Tracker tracker = getTracker(TRACKER_NAME.APP_TRACKER);

			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
			eventBuilder.setCategory(hit.getCategory());
			eventBuilder.setAction(hit.getAction());
			eventBuilder.setLabel(hit.getLabel());

			// Each pair's integer picks the custom-dimension slot, e.g. (1, locationId) fills
			// dimension 1 with the location ID.
			for (Pair<Integer, String> dimension : hit.getDimensions()) {
				eventBuilder.setCustomDimension(dimension.first, dimension.second);
			}

			Map<String, String> event = eventBuilder.build();

			tracker.send(event);
		} else {
			BaseLog.d("GaTracker", "Tracking is deactivated!");
		}
	}

	@Override
	public void trackException(String description, boolean fatal) {
		if (isTrackingActivated()) {
			Tracker tracker = getTracker(TRACKER_NAME.APP_TRACKER);
			HitBuilders.ExceptionBuilder exeptionBuilder = new HitBuilders.ExceptionBuilder();
			exeptionBuilder.setDescription(description);
			exeptionBuilder.setFatal(fatal);
			Map<String, String> exception = exeptionBuilder.build();

			tracker.send(exception);
		} else {
			BaseLog.d("GaTracker", "Tracking is deactivated!");
		}
	}

	@Override
	public void trackScreen(String path, String screenName) {
		if (isTrackingActivated()) {
			Tracker tracker = getTracker(TRACKER_NAME.APP_TRACKER);
			// The screen name is set on the tracker itself, so it stays set and is attached to
			// later hits sent through the same tracker.
			tracker.setScreenName(screenName);
			Map<String, String> event = new HitBuilders.ScreenViewBuilder().build();
			tracker.send(event);
		} else {
			BaseLog.d("GaTracker", "Tracking is deactivated!");
		}
	}

	private GaTracker() {
		super();
	}

	private static final class InstanceHolder {
		final static GaTracker INSTANCE = new GaTracker();
	}
}
