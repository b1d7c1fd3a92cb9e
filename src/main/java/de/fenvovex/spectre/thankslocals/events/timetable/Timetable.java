/*
 * Immutable result of TimetableUpdateTask: the location rows, sorted by title, and the overall
 * time span their entries cover, which the view code uses to lay out the grid.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import java.util.Date;
import java.util.List;

public class Timetable {
    private final List<TimetableRow> rows;
    /**
     * Both bounds are null when the loaded day produced no entries. Otherwise they are padded to
     * whole hours around the entries.
     */
    private final Date firstStart;
    private final Date lastEnd;

    public Timetable(List<TimetableRow> rows, Date firstStart, Date lastEnd) {
        this.rows = rows;
        this.firstStart = firstStart;
        this.lastEnd = lastEnd;
    }

    public Date getFirstStart() {
        return firstStart;
    }

    public Date getLastEnd() {
        return lastEnd;
    }

    public List<TimetableRow> getRows() {
        return rows;
    }
}
