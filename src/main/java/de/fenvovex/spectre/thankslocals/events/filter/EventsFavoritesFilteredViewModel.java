/*
 * Describes the favorites event list, which is narrowed in two steps. The query selects events
 * with any favorite date, and then EventDateIsFavoriteFilter removes each event's non-favorite
 * dates, because the query keeps whole events. Expired events are shown by default. The title
 * comes from a string resource.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import android.content.Context;

import de.fenvovex.spectre.android.util.CollectionUtil;
import de.fenvovex.spectre.thankslocals.database.WhereClauseGenerator;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.favorites.FavoriteManager;

import io.realm.RealmQuery;

import java.util.Collection;
import java.util.List;

public class EventsFavoritesFilteredViewModel implements EventsFilteredViewModel {
    /**
     * Reads the favorites again on every call, so getEventFilters and getWhereClauseGenerator each
     * use the set as it was when they were called.
     */
    private Collection<String> getFavoriteIds() {
        return FavoriteManager.getEventFavoriteManager().getFavoriteIds();
    }

    @Override
    public boolean allowExpiredEventsByDefault() {
        return true;
    }

    @Override
    public List<Filter<Event>> getEventFilters() {
        Collection<String> favoriteIds = getFavoriteIds();
        return CollectionUtil.singletonLinkedList(new EventDateIsFavoriteFilter(favoriteIds));
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_favorite_black_24dp;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.events_favorites_caption);
    }

    @Override
    public WhereClauseGenerator getWhereClauseGenerator() {
        Collection<String> favoriteIdsCollection = getFavoriteIds();
        // toArray copies the ids into a new array, so the returned generator keeps this snapshot
        // even if favorites change later.
        final String[] favoriteIds = new String[favoriteIdsCollection.size()];
        favoriteIdsCollection.toArray(favoriteIds);
        return new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery query) {
                return query.in("eventDates.id", favoriteIds);
            }
        };
    }
}
