/*
 * View holder for a calendar row that shows the month, the day and a weekday-plus-time line for an
 * event date, all formatted by TimeUtil from the same date.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.TimeUtil;

class EventDateCalendarViewHolder extends RecyclerView.ViewHolder {

    private final View view;
    private final TextView timeView;
    private final TextView monthView;
    private final TextView dayView;

    EventDateCalendarViewHolder(View view) {
        super(view);
        this.view = view;
        timeView = view.findViewById(R.id.time);
        monthView = view.findViewById(R.id.month);
        dayView = view.findViewById(R.id.day);
    }

    public void apply(final EventDateCalendar eventDateCalendar, final EventActionHandler listener) {
        // A new listener is set on each bind so a recycled row reports the id of the item it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEventDateClick(eventDateCalendar.getEventDateId());
            }
        });
        monthView.setText(TimeUtil.getMonth(view.getContext(), eventDateCalendar.getDate()));
        dayView.setText(TimeUtil.getDay(view.getContext(), eventDateCalendar.getDate()));
        // The text is the weekday, a comma and a space, then the time.
        timeView.setText(TimeUtil.getWeekDay(view.getContext(), eventDateCalendar.getDate()) + ", " + TimeUtil.getTime(view.getContext(), eventDateCalendar.getDate()));
    }


}
