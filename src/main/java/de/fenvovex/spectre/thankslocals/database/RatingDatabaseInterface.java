/*
 * Stores ratings in Realm and tracks which of them have been submitted. It can list the
 * unsubmitted ones and set a rating's submitted flag inside its own transaction.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmRating;
import de.fenvovex.spectre.thankslocals.database.transformator.RatingTransformator;
import de.fenvovex.spectre.thankslocals.entities.Rating;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Collection;

public class RatingDatabaseInterface extends RealmDatabaseInterface<Rating, RealmRating> {

    /**
     * Package-private, so instances can only be created from within the database package.
     */
    RatingDatabaseInterface() {
        super(new RatingTransformator(), RealmRating.class);
    }

    public Collection<Rating> getUnsubmittedRatings(Realm database) {
        return this.getAll(database, new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery query) {
                return query.equalTo("submitted", false);
            }
        });
    }

    /**
     * Opens its own transaction, so the caller's Realm must not already be inside one.
     */
    public void markRatingSubmitted(Realm database, String id) {
        database.beginTransaction();
        RealmRating rating = (RealmRating) this.get(database, id);
        if (rating == null) {
            // Cancelling before the throw keeps the Realm from being left in an open write
            // transaction after the failure.
            database.cancelTransaction();
            throw new IllegalStateException("There is no Rating with id " + id);
        }
        rating.setSubmitted(true);
        database.commitTransaction();
    }
}
