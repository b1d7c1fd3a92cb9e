/*
 * One timetable row, holding a location title and the mutable list of its items.
 * TimetableUpdateTask fills that list through getEntries while it loads.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import java.util.List;

public class TimetableRow {
    private final String title;
    private final List<TimetableItem> entries;

    public TimetableRow(String title, List<TimetableItem> entries) {
        this.title = title;
        this.entries = entries;
    }

    public List<TimetableItem> getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }
}
