/*
 * Describes an event list restricted to one category. The database query matches the category id,
 * and no in-memory filters are added. Expired events are hidden by default, and the list title is
 * the given category title rather than a resource string, so the Context argument is ignored.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import android.content.Context;

import de.fenvovex.spectre.thankslocals.database.WhereClauseGenerator;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.events.R;

import io.realm.RealmQuery;

import java.util.LinkedList;
import java.util.List;

public class EventsCategoryFilteredViewModel implements EventsFilteredViewModel {
    private final String categoryId;
    private final String categoryTitle;

    /**
     * The parameters come in the order title, then id, which is the reverse of the field order;
     * swapping them would query by the title.
     */
    public EventsCategoryFilteredViewModel(String categoryTitle, String categoryId) {
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
    }

    @Override
    public boolean allowExpiredEventsByDefault() {
        return false;
    }

    @Override
    public List<Filter<Event>> getEventFilters() {
        // Returns a new, empty, mutable list on each call, so callers can append filters without
        // affecting other calls.
        return new LinkedList<>();
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_event_black_24dp;
    }

    @Override
    public String getTitle(Context context) {
        return categoryTitle;
    }

    @Override
    public WhereClauseGenerator getWhereClauseGenerator() {
        return new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery query) {
                // Matches events with any category id value equal to this one.
                return query.equalTo("categoryIds.value", categoryId);
            }
        };
    }
}
