/*
 * Persists a single coupon redemption, linking a coupon id to the time it was redeemed, plus a
 * submitted flag. It owns no child objects, so deleteChildren does nothing, and getState always
 * reports active whatever is stored.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;
import de.fenvovex.spectre.thankslocals.entities.EntityState;

import io.realm.RealmObject;

import java.util.Date;

public class RealmCouponRedemption extends RealmObject implements CouponRedemption, UpdateableRealmEntity {
    private String couponId;
    private Date redemptionTime;
    /**
     * Written through setRealmId but never read in this class.
     */
    private long realmId;
    private String id;
    private boolean submitted;

    /**
     * Marks a new redemption as not yet submitted; afterwards the flag changes only through
     * setSubmitted.
     */
    public RealmCouponRedemption() {
        this.setSubmitted(false);
    }

    public void deleteChildren() {
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getCouponId() {
        return this.couponId;
    }

    @Override
    public Date getRedemptionTime() {
        return this.redemptionTime;
    }

    /**
     * No state column exists, so every redemption counts as active.
     */
    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    @Override
    public boolean isSubmitted() {
        return this.submitted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setRedemptionTime(Date redemptionTime) {
        this.redemptionTime = redemptionTime;
    }

    @Override
    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setRealmId(long id) {
        this.realmId = id;
    }
}
