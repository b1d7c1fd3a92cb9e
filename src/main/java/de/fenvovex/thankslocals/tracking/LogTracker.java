/*
 * Writes every tracking call to the debug log instead of a remote service, and ignores the
 * tracking preference.
 */
package de.fenvovex.thankslocals.tracking;

import android.util.Pair;

import de.fenvovex.spectre.android.util.logging.BaseLog;

class LogTracker extends BaseTracker {

	private static LogTracker instance;

	public static LogTracker getInstance() {
		if (instance == null) {
			instance = new LogTracker();
		}
		return instance;
	}

	@Override
	public void trackEvent(TrackingHit hit) {
		StringBuilder sb = new StringBuilder();
		// Produces e.g. "C:Coupon A:RedeemStart L:name D:3:brand D:1:loc D:4:id", with dimensions
		// in insertion order.
		sb
			.append("C:")
			.append(hit.getCategory())
			.append(" A:")
			.append(hit.getAction())
			.append(" L:")
			.append(hit.getLabel());

		for (Pair<Integer, String> dimension : hit.getDimensions()) {
			sb.append(" D:").append(dimension.first).append(":").append(dimension.second);
		}
		BaseLog.d("LogTracker", "trackEvent() " + sb.toString());
	}

	@Override
	public void trackException(String description, boolean fatal) {
		// Severity follows the fatal flag: fatal exceptions log at error level, others at warning.
		if (fatal) {
			BaseLog.e("LogTracker", "trackException(" + description + ")");
		} else {
			BaseLog.w("LogTracker", "trackException(" + description + ")");
		}
	}

	@Override
	public void trackScreen(String path, String screenName) {
		BaseLog.d("LogTracker", "trackScreen(" + path + ", " + screenName + ")");
	}

	private LogTracker() {
		super();
	}
}
