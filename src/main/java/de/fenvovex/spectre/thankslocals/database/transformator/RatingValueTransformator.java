/*
 * Converts between RatingValue and RealmRatingValue: reading returns the stored object itself,
 * while writing copies rating and value into a managed row.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmRatingValue;
import de.fenvovex.spectre.thankslocals.entities.RatingValue;

import io.realm.Realm;

public class RatingValueTransformator implements Transformator<RatingValue, RealmRatingValue> {
    public static final RatingValueTransformator INSTANCE = new RatingValueTransformator();

    @Override
    public RatingValue fromRealm(Realm realm, RealmRatingValue realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmRatingValue toRealm(Realm realm, RatingValue entity) {
        // There is no pass-through check, so even a RealmRatingValue input gets a new managed copy
        // on every call, which needs a write transaction.
        RealmRatingValue realmRatingValue = realm.createObject(RealmRatingValue.class);
        realmRatingValue.setRating(entity.getRating());
        realmRatingValue.setValue(entity.getValue());
        return realmRatingValue;
    }
}
