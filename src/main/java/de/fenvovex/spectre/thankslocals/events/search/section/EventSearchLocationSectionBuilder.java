/*
 * Builds the search results section for events whose location title or location address contains
 * the search text, titling it with a localized string and turning the matches into result items
 * through the converter.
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

public class EventSearchLocationSectionBuilder implements EventSearchSectionBuilder {

    private EventSearchableToResultsConverter converter = new EventSearchableToResultsConverter();

    /**
     * Matches keep the input order, and an event that matches both fields is added only once
     * because both tests sit in one condition. Only the fields are lowercased, so the search text
     * has to arrive in lowercase: "Hall" can never match, while "hall" matches "Town Hall".
     */
    @Override
    public SectionsRecyclerViewAdapter.Section<EventSearchResult> build(Collection<EventSearchable> eventSearchables, String search) {
        String sectionTitle = StaticContext.getContext().getString(R.string.search_section_event_location);
        Collection<EventSearchable> searchables = new LinkedList<>();
        for (EventSearchable searchable : eventSearchables) {
            if (searchable.getLocationTitle().toLowerCase().contains(search) ||
                searchable.getLocationAddress().toLowerCase().contains(search))
            {
                searchables.add(searchable);
            }
        }
        // With no matches this still returns a titled section whose item list comes from
        // converting an empty collection.
        SectionsRecyclerViewAdapter.SimpleSection<EventSearchResult> section = new SectionsRecyclerViewAdapter.SimpleSection<>(sectionTitle);
        section.setItems(converter.convert(searchables));
        return section;

    }
}
