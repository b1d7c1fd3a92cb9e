/*
 * Inflates one horizontal line into the given parent and adds it there. setPosition then moves it
 * down by changing its top margin.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.events.R;

public class TimetableHorizontalLineView {
    private final View view;

    public TimetableHorizontalLineView(ViewGroup parent, LayoutInflater layoutInflater) {
        view = layoutInflater.inflate(R.layout.item_timetable_horizontalline, parent, false);
        parent.addView(view);
    }

    /**
     * Changes the existing layout params in place. The parent must hand out margin layout params,
     * or the cast throws ClassCastException.
     */
    public void setPosition(int y) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.topMargin  = y;
    }
}
