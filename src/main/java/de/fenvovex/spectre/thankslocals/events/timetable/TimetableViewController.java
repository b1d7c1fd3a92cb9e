/*
 * Draws a timetable as a grid of positioned views: each row becomes a horizontal band of item
 * views, with a matching title view and a separator line in their own containers. updateTimetable
 * stores the data and calls update, which clears all three containers and builds one
 * TimetableViewCalculator for the whole time span. That one calculator places every item
 * horizontally and also drives the timeline controller. Its width is then written into the
 * parent's layout params so the item container spans the full timeline.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.search.OpenEventDetailsOnClickHandler;

import java.util.Date;

public class TimetableViewController {

    private final ViewGroup parent;
    private final LayoutInflater layoutInflater;
    private final TimetableTimelineController timelineController;

    private final ViewGroup locationTitleParent;
    private final ViewGroup horizontalLineParent;
    private final EventActionHandler eventActionHandler;

    /**
     * Null until updateTimetable is called; update reads it directly, so update is only reached
     * through updateTimetable with a non-null value.
     */
    private Timetable timetable = null;

    public TimetableViewController(EventActionHandler eventActionHandler, LayoutInflater layoutInflater, ViewGroup parent, ViewGroup locationTitleParent,
                                   ViewGroup timelineParent, ViewGroup horizontalLineParent) {
        this.eventActionHandler = eventActionHandler;
        this.parent = parent;
        this.layoutInflater = layoutInflater;
        this.locationTitleParent = locationTitleParent;
        this.horizontalLineParent = horizontalLineParent;
        this.timelineController = new TimetableTimelineController(layoutInflater,
                timelineParent);
    }

    private void update() {
        parent.removeAllViews();
        locationTitleParent.removeAllViews();
        horizontalLineParent.removeAllViews();
        // A missing first start or last end falls back to the current time, so the calculator
        // always gets two dates.
        final long currentTimeMillis = new Date().getTime();
        TimetableViewCalculator timetableViewCalculator = new TimetableViewCalculator(timetable.getFirstStart() != null ? timetable.getFirstStart() : new Date(currentTimeMillis),
                timetable.getLastEnd() != null ? timetable.getLastEnd() : new Date(currentTimeMillis), Utilities.getScreenSize(parent.getContext()).x, 100);

        // Rows are stacked 200 units apart: with three rows the items sit at y 0, 200 and 400, and
        // the separator lines at 200, 400 and 600.
        int y = 0;
        for (int i = 0; i < timetable.getRows().size(); i++) {
            TimetableRow row = timetable.getRows().get(i);

            for (TimetableItem item : row.getEntries()) {
                TimetableItemGeometry geometry = timetableViewCalculator.getGeometry(item);

                TimetableItemView timetableItemView = new TimetableItemView(parent, layoutInflater);
                timetableItemView.setPosition(geometry.getX(), y, geometry.getWidth(), 200);
                timetableItemView.setText(item.getTitle());
                timetableItemView.setOnClick(new OpenEventDetailsOnClickHandler(eventActionHandler, item.getEventDateId()));
            }

            y += 200;

            TimetableTitleView timetableTitleView = new TimetableTitleView(locationTitleParent, layoutInflater);
            timetableTitleView.setText(row.getTitle());
            timetableTitleView.setSize(100, 200);
            // The line is placed after y has advanced, so it marks the bottom edge of the row just
            // drawn.
            new TimetableHorizontalLineView(horizontalLineParent, layoutInflater).setPosition(y);
        }

        // The timeline uses the same calculator so its time axis lines up with the item x
        // positions.
        timelineController.update(timetableViewCalculator);
        parent.getLayoutParams().width = timetableViewCalculator.getWidth();
    }

    /**
     * A timetable with no rows counts as no results, but rows without entries still count.
     */
    public boolean hasResults() {
        return timetable != null && timetable.getRows().size() > 0;
    }

    public void updateTimetable(Timetable timetable) {
        this.timetable = timetable;
        update();
    }

}
