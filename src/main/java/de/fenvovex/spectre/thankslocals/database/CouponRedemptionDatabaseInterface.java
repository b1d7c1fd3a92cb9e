/*
 * Coupon redemption store over Realm, converting RealmCouponRedemption rows to CouponRedemption
 * through its transformator. It can flag pending redemptions as submitted in one transaction, and
 * it can list redemptions filtered by coupon id, by submitted state, by both or by neither.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmCouponRedemption;
import de.fenvovex.spectre.thankslocals.database.transformator.CouponRedemptionTransformator;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Collection;
import java.util.List;

public class CouponRedemptionDatabaseInterface extends RealmDatabaseInterface<CouponRedemption, RealmCouponRedemption> {
    CouponRedemptionDatabaseInterface() {
        super(new CouponRedemptionTransformator(), RealmCouponRedemption.class);
    }

    public void markCouponRedemptionSubmitted(Collection<CouponRedemptionImpl> redemptions) {
        try (Realm database = getDatabaseInstance()) {
            database.beginTransaction();
            for (CouponRedemption redemption : redemptions) {
                // Marks every still-unsubmitted row for that coupon id, not just one, so two
                // pending redemptions of the same coupon both change on the first pass; a
                // duplicate id later in the input then finds nothing left to change.
                for (RealmCouponRedemption realmRedemption : database.where(RealmCouponRedemption.class).equalTo("couponId", redemption.getCouponId()).equalTo("submitted", false).findAll()) {
                    realmRedemption.setSubmitted(true);
                }
            }
            // A single commit covers the changes for all the given redemptions.
            database.commitTransaction();
        }
    }

    public List<CouponRedemption> getRedemptions(Realm database, final String couponId, final Boolean submitted) {
        return getAll(database, new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery whereClause) {
                // A null argument skips that filter; for example, couponId null and submitted
                // false lists every unsubmitted redemption, and both null lists all of them.
                whereClause = couponId != null ? whereClause.equalTo("couponId", couponId) : whereClause;
                return submitted != null ? whereClause.equalTo("submitted", submitted) : whereClause;
            }
        });
    }
}
