/*
 * Contract that each tracking backend implements for events, exceptions and screen views.
 */
package de.fenvovex.thankslocals.tracking;

interface ITracker {
	void trackEvent(TrackingHit hit);

	void trackException(String description, boolean fatal);

	void trackScreen(String path, String screenName);
}
