/*
 * Section-based RecyclerView adapter for event search results. It creates an
 * EventSearchResultViewHolder for view type 1 and binds each EventSearchResult's title, formatted
 * start times, category, click target and image, using the EventActionHandler for image loading
 * and clicks.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.R;

import java.util.List;

public class EventSearchViewAdapater extends SectionsRecyclerViewAdapter {
    private final EventActionHandler eventActionHandler;

    public EventSearchViewAdapater(EventActionHandler eventActionHandler, List<Section> sections) {
        super(sections);
        this.eventActionHandler = eventActionHandler;
    }


    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, SectionsRecyclerViewAdapter.SectionItem sectionItem) {
        // Both casts assume each item is an EventSearchResult and each holder came from
        // onCreateSectionItemViewHolder; anything else throws ClassCastException.
        EventSearchResult eventSearchResult =  (EventSearchResult) sectionItem;
        EventSearchResultViewHolder viewHolder = (EventSearchResultViewHolder) holder;

        viewHolder.setTitle(eventSearchResult.getEventTitle());
        // TimeUtil formats the whole list of start times into the single dates line.
        viewHolder.setDates(TimeUtil.makeDateList(eventSearchResult.getStartTimes()));
        viewHolder.setEventCategory(eventSearchResult.getEventCategory());
        // A new listener is created on every bind. A click opens the date id taken from the first
        // grouped searchable, which is not necessarily the earliest start time.
        viewHolder.setOnClickHandler(new OpenEventDetailsOnClickHandler(eventActionHandler, eventSearchResult.getFirstEventDateId()));
        viewHolder.setImage(eventActionHandler, eventSearchResult.getImage());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Only type 1, the value EventSearchResult.getType returns, is handled; any other type
        // falls through to the exception.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.event_search_result, parent, false);
                return new EventSearchResultViewHolder(view);
        }
        throw new IllegalStateException("Invalid item type " + viewType);
    }

    @Override
    public void updateSections(List<Section> sections) {
        // Only delegates to the superclass.
        super.updateSections(sections);
    }
}
