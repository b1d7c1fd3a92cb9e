/*
 * Immutable block in a timetable row. Start and end are already clamped by TimetableUpdateTask to
 * the selected day plus one hour on each side, and eventDateId names the event date the block came
 * from.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import java.util.Date;

public class TimetableItem {
    private final Date start;
    private final Date end;
    private final String title;
    private final String eventDateId;

    public TimetableItem(Date start, Date end, String title, String eventDateId) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.eventDateId = eventDateId;
    }

    public Date getEnd() {
        return end;
    }

    public String getEventDateId() {
        return eventDateId;
    }

    public Date getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }
}
