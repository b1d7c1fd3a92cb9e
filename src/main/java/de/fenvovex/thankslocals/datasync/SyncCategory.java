/*
 * Names the sync steps a caller can request; each constant's name is the boolean extras key
 * SyncAdapter reads.
 */
package de.fenvovex.thankslocals.datasync;

public enum SyncCategory {
    GET_BUSINESS_LOCATIONS,
    GET_ENTRYPOINT,
    GET_COUPONS,
    POST_REDEMPTIONS,
    POST_RATINGS,
    POST_DEVICE,
	GET_REDEMPTIONS,
	TRACK_PUSHNOTIFICATION_SETTINGS,
	GET_EVENTS,
	GET_EVENT_LOCATIONS,
    GET_PERSONS;

	public String getBundleKey() {
		return toString();
	}
}
