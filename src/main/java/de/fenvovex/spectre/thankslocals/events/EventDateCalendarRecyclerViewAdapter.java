/*
 * RecyclerView adapter that binds each EventDateCalendar to a holder inflated from the
 * item_eventdate_calendar layout and passes clicks to the shared EventActionHandler. The list is
 * kept by reference, so the item count follows changes made to it.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class EventDateCalendarRecyclerViewAdapter extends RecyclerView.Adapter<EventDateCalendarViewHolder> {

  private final List<EventDateCalendar> mValues;
  private final EventActionHandler mListener;

  EventDateCalendarRecyclerViewAdapter(List<EventDateCalendar> items, EventActionHandler listener) {
    mValues = items;
    mListener = listener;
  }

  @Override
  public int getItemCount() {
    return mValues.size();
  }

  @Override
  public void onBindViewHolder(final EventDateCalendarViewHolder holder, int position) {
    // The handler is passed at every bind because the holder rebuilds its click listener each
    // time.
    holder.apply(mValues.get(position), mListener);
  }

  @Override
  public EventDateCalendarViewHolder onCreateViewHolder(ViewGroup parent,
                                        int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_eventdate_calendar, parent, false);
    return new EventDateCalendarViewHolder(view);
  }

}
