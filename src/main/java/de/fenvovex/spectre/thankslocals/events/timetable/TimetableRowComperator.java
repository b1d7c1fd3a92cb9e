/*
 * Orders rows by title using String.compareTo, which is case-sensitive and lexicographic, so
 * "Zelt" comes before "atrium".
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import java.util.Comparator;

public class TimetableRowComperator implements Comparator<TimetableRow> {
    @Override
    public int compare(TimetableRow lhs, TimetableRow rhs) {
        return lhs.getTitle().compareTo(rhs.getTitle());
    }
}
