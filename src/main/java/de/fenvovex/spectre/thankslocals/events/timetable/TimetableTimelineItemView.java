/*
 * Inflates one hour label of the timeline header into the parent. It can be positioned by left
 * margin and width, and shows a date formatted through TimeUtil.getTime with the shared context.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.thankslocals.events.R;

import java.util.Date;

public class TimetableTimelineItemView {
    private final LinearLayout view;
    private final TextView timeTextView;

    public TimetableTimelineItemView(ViewGroup parent, LayoutInflater layoutInflater) {
        view = (LinearLayout) layoutInflater.inflate(R.layout.item_timetable_timelineitem, parent, false);
        timeTextView = (TextView) view.findViewById(R.id.textview_timetable_timelineheader_time);
        parent.addView(view);
    }

    /**
     * The width is set on the same params object that is then cast, so the parent must give margin
     * layout params. x becomes the left margin.
     */
    public void setPosition(int x, int width) {
        view.getLayoutParams().width = width;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.leftMargin  = x;
    }

    /**
     * The time text comes from TimeUtil.getTime with the application-wide context, not from a
     * context passed in.
     */
    public void setText(Date date) {
        timeTextView.setText(TimeUtil.getTime(StaticContext.getContext(), date));
    }
}
