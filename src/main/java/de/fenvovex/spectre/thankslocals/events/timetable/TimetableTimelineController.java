/*
 * Redraws the hour header: for each timeline the calculator computed, it creates one time label
 * view in the parent, then sets the parent's width to the calculator's total width.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TimetableTimelineController {
    private final LayoutInflater layoutInflater;
    private final ViewGroup parent;

    public TimetableTimelineController(LayoutInflater layoutInflater, ViewGroup parent) {
        this.layoutInflater = layoutInflater;
        this.parent = parent;
    }

    /**
     * Clearing first means that calling update again replaces the labels instead of stacking a
     * second set. With no timelines the parent stays empty but still gets the new width.
     */
    public void update(TimetableViewCalculator viewCalculator) {
        parent.removeAllViews();
        for (TimetableTimelineItem timeline : viewCalculator.getTimelines()) {
            final TimetableTimelineItemView timetableTimelineItemView = new TimetableTimelineItemView(parent, layoutInflater);
            timetableTimelineItemView.setPosition(timeline.getX(), timeline.getWidth());
            timetableTimelineItemView.setText(timeline.getDate());
        }
        // Labels sit at the calculator's x positions, which include its xOffset, so this width
        // makes the header as wide as xOffset plus one hour slot per label.
        parent.getLayoutParams().width = viewCalculator.getWidth();
    }
}
