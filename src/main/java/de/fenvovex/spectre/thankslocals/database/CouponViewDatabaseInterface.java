/*
 * Records coupon views in Realm, with one timestamp stored per coupon id through CouponViewImpl.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmCouponView;
import de.fenvovex.spectre.thankslocals.database.transformator.CouponViewTransformator;

import io.realm.Realm;

import java.util.Date;

public class CouponViewDatabaseInterface extends RealmDatabaseInterface<CouponView, RealmCouponView> {
    CouponViewDatabaseInterface() {
        super(new CouponViewTransformator(), RealmCouponView.class);
    }

    /**
     * Returns the stored view time, or null when no record exists for the id.
     */
    public Date getView(Realm database, String couponId) {
        CouponView couponView = get(database, couponId);
        return couponView != null ? couponView.getTimestamp() : null;
    }

    /**
     * True once any view time is stored for the coupon.
     */
    public boolean hasBeenViewn(Realm database, String couponId) {
        return getView(database, couponId) != null;
    }

    /**
     * Uses the current time as the view time.
     */
    public void markAsViewn(Realm database, String couponId) {
        markAsViewn(database, couponId, new Date());
    }

    /**
     * Writes a CouponViewImpl holding the id and the given time through the base update.
     */
    public void markAsViewn(Realm database, String couponId, Date date) {
        update(database, new CouponViewImpl(couponId, date));
    }
}
