/*
 * Stores and queries per-entity favorite flags in the Realm favorites table, with one manager per
 * favorite kind. The kind's enum name is written as the entity type, used as the query filter and
 * prefixed to lookup keys. Reads open a Realm for the call and close it in a try block.
 * setFavorite writes through the favorite interface and then stamps the Favorites update time.
 */
package de.fenvovex.spectre.thankslocals.favorites;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.Favorite;
import de.fenvovex.spectre.thankslocals.database.FavoriteImpl;
import de.fenvovex.spectre.thankslocals.database.WhereClauseGenerator;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.CouponImpl;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FavoriteManager<T> {
    /**
     * Instances are created only here, one per FavoriteType, because the constructor is private.
     */
    private final static FavoriteManager<CouponImpl> couponFavoriteManager = new FavoriteManager<>(FavoriteType.COUPON);
    private final static FavoriteManager<EventDate> eventFavoriteManager = new FavoriteManager<>(FavoriteType.EVENTDATE);
    private final static FavoriteManager<BusinessLocation> businessLocationFavoriteManager = new FavoriteManager<>(FavoriteType.BUSINESS_LOCATION);

    public static FavoriteManager<EventDate> getEventFavoriteManager() {
        return eventFavoriteManager;
    }

    private final FavoriteType favoriteType;

    private FavoriteManager(FavoriteType favoriteType) {
        this.favoriteType = favoriteType;
    }

    /**
     * Filters on entity type, then keeps only records whose flag is true, so records stored with
     * false are left out; the ids go into a plain list before the try block closes the Realm.
     */
    public Collection<String> getFavoriteIds() {
        try (Realm realm = DatabaseInterfaces.getFavoriteInterface().getDatabaseInstance()) {
            Collection<Favorite> favorites = DatabaseInterfaces.getFavoriteInterface().getAll(realm, new WhereClauseGenerator<RealmQuery>() {
                @Override
                public RealmQuery applyWhereClause(final RealmQuery query) {
                    return query.equalTo("entityType", favoriteType.name());
                }
            });
            List<String> favoriteIds = new ArrayList<>(favorites.size());
            for (Favorite favorite : favorites) {
                if (favorite.isFavorite()) {
                    favoriteIds.add(favorite.getEntityId());
                }
            }
            return favoriteIds;
        }
    }

    public boolean isFavorite(String entityId) {
        try (Realm realm = DatabaseInterfaces.getFavoriteInterface().getDatabaseInstance()) {

            // The lookup key is the type name followed by the id, e.g. EVENTDATE and 42 give
            // EVENTDATE42; a missing record reads as not favorite.
            Favorite favorite = DatabaseInterfaces.getFavoriteInterface().get(realm, favoriteType.name() + entityId);

            return favorite != null && favorite.isFavorite();
        }
    }

    /**
     * Unfavoriting writes a record with favored false rather than deleting it, and the timestamp
     * is updated after every write whatever the flag.
     */
    public void setFavorite(String entityId, boolean favored) {
        DatabaseInterfaces.getFavoriteInterface().update(
                Collections.<Favorite>singletonList(new FavoriteImpl(favoriteType.name(), entityId, favored)));
        DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Favorites, new Date());
    }

    private enum FavoriteType {
        EVENTDATE,
        COUPON,
        BUSINESS_LOCATION
    }
}
