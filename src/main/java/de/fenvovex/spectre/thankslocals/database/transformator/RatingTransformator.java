/*
 * Maps Rating entities to RealmRating rows. toRealm reuses a RealmRating as is, otherwise creates
 * an unmanaged one and lets update copy the fields, so creation and refresh share one mapping.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmRating;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmRatingValue;
import de.fenvovex.spectre.thankslocals.entities.Rating;
import de.fenvovex.spectre.thankslocals.entities.RatingValue;

import io.realm.Realm;

public class RatingTransformator implements UpdateTransformator<Rating, RealmRating> {
    private static final ListTransformator<RatingValue, RealmRatingValue> ratingValueListTransformator = new ListTransformator<>(RatingValueTransformator.INSTANCE);

    @Override
    public Rating fromRealm(Realm realm, RealmRating realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmRating toRealm(Realm realm, Rating entity) {
        if (entity instanceof RealmRating) {
            return (RealmRating) entity;
        }

        // Only the RealmRatingValue elements built during update are managed; this RealmRating
        // stays unmanaged until the caller stores it.
        RealmRating rating = new RealmRating();
        update(realm, entity, rating);

        return rating;
    }

    @Override
    public void update(Realm realm, Rating entity, RealmRating realmEntity) {
        realmEntity.setEmail(entity.getEmail());
        realmEntity.setEntityId(entity.getEntityId());
        realmEntity.setName(entity.getName());
        realmEntity.setText(entity.getText());
        realmEntity.setTimeStamp(entity.getTimeStamp());
        realmEntity.setEntityType(entity.getEntityType());
        realmEntity.setUrl(entity.getUrl());
        realmEntity.setValues(ratingValueListTransformator.toRealm(realm, entity.getValues()));
    }
}
