/*
 * Forwards hits to HockeyApp metrics as custom events with string property maps, and unlike
 * GaTracker it sends whatever the tracking preference says.
 */
package de.fenvovex.thankslocals.tracking;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import net.hockeyapp.android.metrics.MetricsManager;

class HockeyAppTracker extends BaseTracker {

	private static HockeyAppTracker instance;

	public static HockeyAppTracker getInstance() {
		if (instance == null) {
			instance = new HockeyAppTracker();
		}
		return instance;
	}


	@Override
	public void trackEvent(TrackingHit hit) {
		// Dimension numbers become property keys as decimal strings, e.g. (4, couponId) becomes
		// "4" to couponId; the label is not sent.
		Map<String, String> dimensions = new HashMap<>();
		for (Pair<Integer, String> dimension : hit.getDimensions()) {
			dimensions.put(Integer.toString(dimension.first), dimension.second);
		}
		// The event name joins category and action, e.g. Coupon.RedeemStart.
		MetricsManager.trackEvent(hit.getCategory() + "." + hit.getAction(), dimensions);
	}

	@Override
	public void trackException(String description, boolean fatal) {
		Map<String, String> dimensions = new HashMap<>();
		// Exceptions go out as an ordinary event named Exception, with description and fatal as
		// properties.
		dimensions.put("description", description);
		dimensions.put("fatal", Boolean.toString(fatal));
		MetricsManager.trackEvent("Exception", dimensions);
	}

	@Override
	public void trackScreen(String path, String screenName) {
		Map<String, String> dimensions = new HashMap<>();
		dimensions.put("path", path);
		dimensions.put("title", screenName);
		MetricsManager.trackEvent("ScreenView", dimensions, new HashMap<>());
	}

	private HockeyAppTracker() {
		super();
	}
}
