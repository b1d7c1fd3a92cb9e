/*
 * Maps timetable times to pixels, with a window width showing four hours. It also precomputes the
 * hour timelines for the header and the total content width. Geometry is measured from firstStart
 * and shifted right by xOffset.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * All positions are pixels from the left edge. Times are epoch milliseconds.
 */
public class TimetableViewCalculator {
    private final long firstStart;
    private final long end;
    private final int xOffset;
    private final Collection<TimetableTimelineItem> timelines;
    private final int width;
    private float pxPerHour;

    /**
     * Field order matters: firstStart, xOffset and pxPerHour must be set before end and timelines
     * are derived, because computeTimelines reads them. Example: windowWidth 1000 and xOffset 200
     * give 250 px per hour, so end is at least firstStart plus 4h minus 0.8h, which is 3.2 hours
     * later, even if the given end is earlier.
     */
    public TimetableViewCalculator(Date firstStart, Date end, int windowWidth, int xOffset) {
        float defaultItemCount = 4.0f;
        this.firstStart = firstStart.getTime();
        this.xOffset = xOffset;
        this.pxPerHour = windowWidth / defaultItemCount;
        this.end = Math.max(end.getTime(),  this.firstStart + (long)(windowWidth * 60 * 60 * 1000L / pxPerHour) - (long)(xOffset * 60 * 60 * 1000L / pxPerHour));
        this.timelines = computeTimelines();
        this.width = (int)(xOffset + timelines.size() * pxPerHour);
    }

    /**
     * One item per started hour from firstStart: 3.2 hours gives i from 0 to 3, so 4 items, each
     * as wide as one hour. An end equal to firstStart gives none.
     */
    private Collection<TimetableTimelineItem> computeTimelines() {
        Collection<TimetableTimelineItem> timelineViews = new ArrayList<>();
        final int width = convert(60 * 60 * 1000);
        final double itemCount = (end - firstStart) / (1. * 60 * 60 * 1000);
        long currentTime = firstStart;
        for (int i = 0; i < itemCount; ++i)
        {
            {
                final Date date = new Date(currentTime);
                final int x = getX(currentTime);

                timelineViews.add(new TimetableTimelineItem(date, x, width));
            }
            currentTime += 60 * 60 * 1000;
        }
        return timelineViews;
    }

    /**
     * Converts a duration in milliseconds to pixels, truncating toward zero. At 250 px per hour,
     * 90 minutes is 375.
     */
    private int convert(long time) {
        return (int)(pxPerHour * (time / (60 * 60 * 1000.0f)));
    }

    private int getWidth(Date startDate, Date endDate) {
        return convert(endDate.getTime() - startDate.getTime());
    }

    /**
     * Offsets the position by xOffset so the first hour starts after the space reserved on the
     * left.
     */
    private int getX(long time)
    {
        return xOffset + convert(time - firstStart);
    }

    private int getX(Date date) {
        return getX(date.getTime());
    }

    /**
     * At 250 px per hour with xOffset 200, an item running from 30 minutes to 90 minutes after
     * firstStart gets x 325 and width 250.
     */
    public TimetableItemGeometry getGeometry(TimetableItem timetableItem) {
        return new TimetableItemGeometry(getWidth(timetableItem.getStart(), timetableItem.getEnd()), getX(timetableItem.getStart()));
    }

    public Collection<TimetableTimelineItem> getTimelines() {
        return timelines;
    }

    /**
     * Equals xOffset plus one hour of pixels per timeline, so with 4 timelines at 250 px per hour
     * and xOffset 200 it is 1200.
     */
    public int getWidth() {
        return width;
    }
}
