/*
 * Converts CouponRedemption values to RealmCouponRedemption and back. A value that already is a
 * RealmCouponRedemption is returned as it is, and any other value gets a new unmanaged object
 * filled by update. The same update also serves callers that refresh an existing stored object,
 * and reading back returns the Realm object itself.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmCouponRedemption;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;

import io.realm.Realm;

public class CouponRedemptionTransformator
        implements UpdateTransformator<CouponRedemption, RealmCouponRedemption> {

    @Override
    public CouponRedemption fromRealm(Realm realm, RealmCouponRedemption entity) {
        return entity;
    }

    @Override
    public RealmCouponRedemption toRealm(Realm realm, CouponRedemption entity) {
        if (entity instanceof RealmCouponRedemption) {
            return (RealmCouponRedemption) entity;
        } else {
            // Built with new, so the object is unmanaged and nothing is written to the database
            // here.
            RealmCouponRedemption realmCouponRedemption =
                    new RealmCouponRedemption();

            update(realm, entity, realmCouponRedemption);

            return realmCouponRedemption;
        }
    }

    /**
     * Copies the id, coupon id, redemption time and submitted flag, overwriting whatever the
     * target held.
     */
    @Override
    public void update(Realm realm, CouponRedemption entity, RealmCouponRedemption realmCouponRedemption) {
        realmCouponRedemption.setId(entity.getId());
        realmCouponRedemption.setCouponId(entity.getCouponId());
        realmCouponRedemption.setRedemptionTime(entity.getRedemptionTime());
        realmCouponRedemption.setSubmitted(entity.isSubmitted());
    }
}
