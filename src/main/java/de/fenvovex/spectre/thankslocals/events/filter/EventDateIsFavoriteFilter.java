/*
 * Cuts an event down to its favorite event dates and drops the event when none remain; it changes
 * the event passed in rather than a copy.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps an event if there is any event date which is marked as favorite.
 */
public class EventDateIsFavoriteFilter implements Filter<Event> {
    /**
     * Stored as given, not copied, so later changes to this collection affect the results of later
     * filter calls.
     */
    private final Collection<String> favoriteIds;

    public EventDateIsFavoriteFilter(Collection<String> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    @Override
    public Event filter(Event event) {
        List<EventDate> eventDates = new LinkedList<>();
        for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
            if (favoriteIds.contains(eventDate.getId())) {
                eventDates.add(eventDate);
            }
        }
        if (eventDates.isEmpty()) {
            return null;
        } else {
            // The original dates are replaced only when at least one favorite remains; a dropped
            // event keeps its full list.
            event.setEventDates(eventDates);
            return event;
        }
    }

    @Override
    public FilterState getState() {
        return FilterState.ENABLED;
    }
}
