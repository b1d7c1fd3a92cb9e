/*
 * Removes event dates whose end time is before a fixed cutoff, and drops the event when none are
 * left; the surviving dates replace the event's own list.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class EventDateNotExpiredFilter implements Filter<Event> {
    private final Date minEndDate;

    public EventDateNotExpiredFilter() {
        // The default cutoff is the moment of construction and stays fixed afterwards, so a
        // long-lived instance does not move forward with the clock.
        minEndDate = new Date();
    }

    public EventDateNotExpiredFilter(Date minEndDate) {
        this.minEndDate = minEndDate;
    }

    @Override
    public Event filter(Event event) {
        final List<EventDate> filteredEventDates = new LinkedList<>();
        for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
            // Date.before is strict, so a date ending exactly at the cutoff is kept.
            if (!eventDate.getEndTime().before(minEndDate)) {
                filteredEventDates.add(eventDate);
            }
        }
        if (filteredEventDates.isEmpty()) {
            return null;
        }
        event.setEventDates(filteredEventDates);
        return event;
    }

    @Override
    public FilterState getState() {
        return FilterState.ENABLED;
    }
}
