package de.fenvovex.spectre.thankslocals.events.filter;

import android.content.Context;

import de.fenvovex.spectre.thankslocals.database.WhereClauseGenerator;
import de.fenvovex.spectre.thankslocals.entities.Event;

import java.util.List;

/**
 * Describes a list of events as a query clause plus in-memory filters, along with its icon and
 * title.
 */
public interface EventsFilteredViewModel {
    /**
     * Returns `true` if expired events ought to be shown by default for this list, `false` otherwise.
     */
    boolean allowExpiredEventsByDefault();

    List<Filter<Event>> getEventFilters();

    int getIconId();

    String getTitle(Context context);

    WhereClauseGenerator getWhereClauseGenerator();
}
