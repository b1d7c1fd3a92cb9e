/*
 * Runs a query over the current searchable events through four section builders in fixed order:
 * title, location, organizer, speaker. Only non-empty sections are kept, and each one's items are
 * sorted by first start time and then by title. setSearchableEvents replaces the whole data set;
 * before it is called, searches run over an empty list.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.android.util.search.SearchResultFragment;
import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.spectre.thankslocals.events.search.section.EventSearchLocationSectionBuilder;
import de.fenvovex.spectre.thankslocals.events.search.section.EventSearchOrganizerSectionBuilder;
import de.fenvovex.spectre.thankslocals.events.search.section.EventSearchSectionBuilder;
import de.fenvovex.spectre.thankslocals.events.search.section.EventSearchSpeakerSectionBuilder;
import de.fenvovex.spectre.thankslocals.events.search.section.EventSearchTitleSectionBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class EventSearcher implements SearchResultFragment.Searcher {
    /**
     * Static, so every EventSearcher uses the same builder instances; the order of this array sets
     * the order of the sections in the result.
     */
    private static final EventSearchSectionBuilder[] SECTION_BUILDERS =
            new EventSearchSectionBuilder[]{new EventSearchTitleSectionBuilder(),
                                            new EventSearchLocationSectionBuilder(),
                                            new EventSearchOrganizerSectionBuilder(),
                                            new EventSearchSpeakerSectionBuilder()};
    /**
     * Empty until the fragment's load task delivers the data.
     */
    private Collection<EventSearchable> searchableEvents = Collections.emptyList();
    private EventSearchResultSorter sorter = new EventSearchResultSorter();

    @Override
    public List<SectionsRecyclerViewAdapter.Section<EventSearchResult>> search(String searchString) {
        // Sized to the builder count, since each builder adds at most one section.
        List<SectionsRecyclerViewAdapter.Section<EventSearchResult>> result = new ArrayList<>(SECTION_BUILDERS.length);
        for (EventSearchSectionBuilder sectionBuilder : SECTION_BUILDERS) {
            SectionsRecyclerViewAdapter.Section<EventSearchResult> section =
                    sectionBuilder.build(searchableEvents, searchString);
            // Sections with no matches are left out entirely.
            if (section.getItems().size() > 0) {
                // Sorts the list returned by getItems in place, so that list must be mutable and
                // must belong to the section.
                sorter.byStartTime(section.getItems());
                result.add(section);
            }
        }
        return result;
    }

    public void setSearchableEvents(Collection<EventSearchable> searchableEvents) {
        // Stores the reference as given; the next search reads this collection directly.
        this.searchableEvents = searchableEvents;
    }
}
