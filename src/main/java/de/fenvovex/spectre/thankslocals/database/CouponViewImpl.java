/*
 * Pairs a coupon id with a timestamp; the coupon id doubles as the view's id, and the state is
 * always active.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.entities.EntityState;

import java.util.Date;

/**
 * A view of a coupon, stored under the coupon's id.
 */
public class CouponViewImpl implements CouponView {
    private final String couponId;
    /**
     * The Date is stored as passed, not copied, so later changes to it show here.
     */
    private final Date timestamp;

    public CouponViewImpl(String couponId, Date timestamp) {
        this.couponId = couponId;
        this.timestamp = timestamp;
    }

    @Override
    public String getId() {
        return this.couponId;
    }

    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    @Override
    public Date getTimestamp() {
        return this.timestamp;
    }
}
