/*
 * Converts CouponView records to RealmCouponView and back. Values that already are RealmCouponView
 * pass through, and any other value becomes a new unmanaged object filled by update.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.CouponView;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmCouponView;

import io.realm.Realm;

public class CouponViewTransformator
        implements UpdateTransformator<CouponView, RealmCouponView> {

    @Override
    public CouponView fromRealm(Realm realm, RealmCouponView entity) {
        return entity;
    }

    @Override
    public RealmCouponView toRealm(Realm realm, CouponView entity) {
        if (entity instanceof RealmCouponView) {
            return (RealmCouponView) entity;
        } else {
            // Unmanaged; nothing is written to the database here.
            RealmCouponView realmCouponView =
                    new RealmCouponView();

            update(realm, entity, realmCouponView);

            return realmCouponView;
        }
    }

    /**
     * Copies only the timestamp and id; the same method also refreshes an existing stored view.
     */
    @Override
    public void update(Realm realm, CouponView entity, RealmCouponView realmCouponView) {
        realmCouponView.setTimestamp(entity.getTimestamp());
        realmCouponView.setId(entity.getId());
    }
}
