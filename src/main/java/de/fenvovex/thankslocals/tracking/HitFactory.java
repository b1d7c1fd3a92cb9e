/*
 * Builds the fixed category, action and label combinations used for tracking: opening a business
 * location, switching push notifications on or off in settings, and the four stages of redeeming a
 * coupon.
 */
package de.fenvovex.thankslocals.tracking;

import android.util.Pair;

public class HitFactory {

	public TrackingHit businessLocationOpen(String businessLocationName) {
		return new TrackingHit("BusinessLocation", "Open", businessLocationName);
	}

	public TrackingHit businessLocationOpenSummary(String businessLocationName) {
		return new TrackingHit("BusinessLocation", "OpenSummary", businessLocationName);
	}

	public TrackingHit pushNotificationOff(String pushType) {
		return new TrackingHit("Settings", "PushNotificationOff", pushType);
	}

	public TrackingHit pushNotificationOn(String pushType) {
		return new TrackingHit("Settings", "PushNotificationOn", pushType);
	}

	/**
	 * Redeem hits all use category Coupon with the coupon name as label; the IDs travel as custom
	 * dimensions instead.
	 */
	public TrackingHit redeemCancel(String couponName, String couponId, String businessLocationId) {
		return new RedeemHit(couponName, "RedeemCancel", couponId, businessLocationId);
	}

	public TrackingHit redeemFail(String couponName, String couponId, String businessLocationId) {
		return new RedeemHit(couponName, "RedeemFail", couponId, businessLocationId);
	}

	public TrackingHit redeemStart(String couponName, String couponId, String businessLocationId) {
		return new RedeemHit(couponName, "RedeemStart", couponId, businessLocationId);
	}

	public TrackingHit redeemSuccess(String couponName, String couponId, String businessLocationId) {
		return new RedeemHit(couponName, "RedeemSuccess", couponId, businessLocationId);
	}

	/**
	 * Adds the business location ID as dimension 1 and the coupon ID as dimension 4 after the
	 * brand dimension 3 from TrackingHit, so redeemStart yields dimensions 3, 1, 4 in that order.
	 */
	private class RedeemHit extends TrackingHit {
		RedeemHit(String couponName, String action, String couponId, String businessLocationId) {
			super("Coupon", action, couponName);
			getDimensions().add(new Pair<>(1, businessLocationId));
			getDimensions().add(new Pair<>(4, couponId));
		}
	}
}
