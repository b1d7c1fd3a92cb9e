/*
 * Immutable list item for one event in the search results: title, category, image, the date id
 * opened on click, and all of the event's start times.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.spectre.thankslocals.entities.Image;

import java.util.Date;
import java.util.List;

public class EventSearchResult implements SectionsRecyclerViewAdapter.SectionItem {
    private final String eventCategory;
    private final String eventTitle;
    private final String firstEventDateId;
    private final Image image;
    /**
     * The sorter reads element 0, so this list must be non-empty; the converter fills it with one
     * start time per grouped date.
     */
    private final List<Date> startTimes;

    public EventSearchResult(String eventTitle, List<Date> startTimes, Image image, String eventCategory, String firstEventDateId) {
        this.eventTitle = eventTitle;
        this.startTimes = startTimes;
        this.image = image;
        this.eventCategory = eventCategory;
        this.firstEventDateId = firstEventDateId;
    }

    String getEventCategory() {
        return eventCategory;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    String getFirstEventDateId() {
        return firstEventDateId;
    }

    public Image getImage() {
        return image;
    }

    List<Date> getStartTimes() {
        return startTimes;
    }

    @Override
    public int getType() {
        // Type 1 is the only view type the adapter's onCreateSectionItemViewHolder can inflate.
        return 1;
    }
}
