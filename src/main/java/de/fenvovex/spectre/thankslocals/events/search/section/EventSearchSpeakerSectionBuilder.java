/*
 * Builds the search results section for events where at least one listed person's name contains
 * the search text, titling it with a localized string and converting the matches into result
 * items.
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

public class EventSearchSpeakerSectionBuilder implements EventSearchSectionBuilder {

    private EventSearchableToResultsConverter converter = new EventSearchableToResultsConverter();

    /**
     * The outer loop keeps the input order. The names are lowercased but the search text is not,
     * so it must already be lowercase to match names that contain capitals.
     */
    @Override
    public SectionsRecyclerViewAdapter.Section<EventSearchResult> build(Collection<EventSearchable> eventSearchables, final String search) {
        String sectionTitle = StaticContext.getContext().getString(R.string.search_section_event_speaker);
        Collection<EventSearchable> searchables = new LinkedList<>();
        for (EventSearchable searchable : eventSearchables) {
            for (String speaker : searchable.getPersons()) {
                if (speaker.toLowerCase().contains(search)) {
                    searchables.add(searchable);
                    // Stops at the first matching person, so an event with both "Anna" and "Hanna"
                    // appears once for the search "anna".
                    break;
                }
            }
        }
        SectionsRecyclerViewAdapter.SimpleSection<EventSearchResult> section = new SectionsRecyclerViewAdapter.SimpleSection<>(sectionTitle);
        section.setItems(converter.convert(searchables));
        return section;
    }
}
