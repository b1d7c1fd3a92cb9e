/*
 * Contract for a coupon redemption record whose submitted flag callers can change.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Date;

public interface CouponRedemption extends UpdateableEntity {

	String getCouponId();

	String getId();

	Date getRedemptionTime();

	boolean isSubmitted();

	void setSubmitted(boolean submitted);

}
