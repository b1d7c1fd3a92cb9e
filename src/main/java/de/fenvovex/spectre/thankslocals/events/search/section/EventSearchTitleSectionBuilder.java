/*
 * Builds the search results section for events whose title contains the search text, titling it
 * with a localized string and converting the matching events into result items.
 */
package de.fenvovex.spectre.thankslocals.events.search.section;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.events.search.EventSearchResult;
import de.fenvovex.spectre.thankslocals.events.search.EventSearchable;
import de.fenvovex.spectre.thankslocals.events.search.EventSearchableToResultsConverter;

import java.util.Collection;
import java.util.LinkedList;

public class EventSearchTitleSectionBuilder implements EventSearchSectionBuilder {

    private EventSearchableToResultsConverter converter = new EventSearchableToResultsConverter();

    /**
     * The event title is lowercased before the contains test, so the search text must arrive in
     * lowercase. Input order is kept, and no match still gives a titled, empty section.
     */
    @Override
    public SectionsRecyclerViewAdapter.Section<EventSearchResult> build(Collection<EventSearchable> eventSearchables, final String search) {
        String sectionTitle = StaticContext.getContext().getString(R.string.search_section_event_title);
        Collection<EventSearchable> searchables = new LinkedList<>();
        for (EventSearchable searchable : eventSearchables) {
            if (searchable.getEventTitle().toLowerCase().contains(search)) {
                searchables.add(searchable);
            }
        }
        SectionsRecyclerViewAdapter.SimpleSection<EventSearchResult> section = new SectionsRecyclerViewAdapter.SimpleSection<>(sectionTitle);
        section.setItems(converter.convert(searchables));
        return section;
    }
}
