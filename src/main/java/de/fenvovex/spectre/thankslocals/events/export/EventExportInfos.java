/*
 * Flattens an event, one of its dates and its location into the plain values written to the
 * calendar: title, start and end as epoch milliseconds, the description, and location text.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

public class EventExportInfos {


    private final String eventTitle;
    private final long start;
    private final long end;
    private final String location;
    private final String description;

    public EventExportInfos(Event event, EventDate eventDate, BusinessLocation eventLocation) {
        this.eventTitle = event.getTitle();
        this.start = eventDate.getStartTime().getTime();
        this.end = eventDate.getEndTime().getTime();
        // The location text is the place's title and formatted address on two lines; for example,
        // a title "Cafe" and the address "Main St 1" give "Cafe\nMain St 1".
        this.location = eventLocation.getTitle() + "\n" + eventLocation.getAddress().getFormattedOriginal();
        this.description = event.getDescription();
    }


    public String getDescription() {
        return description;
    }

    public long getEnd() {
        return end;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getLocation() {
        return location;
    }

    public long getStart() {
        return start;
    }
}
