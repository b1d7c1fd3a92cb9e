/*
 * Picks the redemption with the latest time; it returns null for an empty collection, and on equal
 * times the first one stays.
 */
package de.fenvovex.thankslocals;

import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;

import java.util.Collection;

public class CouponRedemptionHelper {

	public static CouponRedemption getLastest(Collection<CouponRedemption> redemptions) {
		CouponRedemption lastRedemption = null;
		for (CouponRedemption couponRedemption : redemptions) {
			if (lastRedemption == null || lastRedemption.getRedemptionTime().before(couponRedemption.getRedemptionTime())) {
				lastRedemption = couponRedemption;
			}
		}
		return lastRedemption;
	}
}
