package de.fenvovex.spectre.thankslocals.events.timetable;

import java.util.Date;

/**
 * One hour column of the timetable's timeline: its start and its position in pixels.
 */
public class TimetableTimelineItem {
    /**
     * All fields are fixed at construction; the Date is held as passed, so changing it outside
     * shows here.
     */
    private final Date date;
    private final int x;
    private final int width;

    public TimetableTimelineItem(Date date, int x, int width) {
        this.date = date;
        this.x = x;
        this.width = width;
    }

    public Date getDate() {
        return date;
    }

    public int getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }
}
