/*
 * Coupon store over Realm; the generic base handles reads, with CouponTransformator converting
 * RealmCoupon rows to Coupon, and this class adds a lookup by business location.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmCoupon;
import de.fenvovex.spectre.thankslocals.database.transformator.CouponTransformator;
import de.fenvovex.spectre.thankslocals.entities.Coupon;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class CouponDatabaseInterface extends RealmDatabaseInterface<Coupon, RealmCoupon> {
    /**
     * Package-private, so code outside this package gets the instance from DatabaseInterfaces.
     */
    CouponDatabaseInterface() {
        super(new CouponTransformator(), RealmCoupon.class);
    }

    public List<Coupon> getCouponsOfLocationId(Realm database, final String locationId) {
        return getAll(database, new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery whereClause) {
                // Exact match on the stored businessLocationId field.
                return whereClause.equalTo("businessLocationId", locationId);
            }
        });
    }
}
