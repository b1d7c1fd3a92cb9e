/*
 * The location, organizer, speaker and title builders share this contract: each filters the given
 * events by the search text and wraps the matches in one titled section of EventSearchResult
 * items.
 */
package de.fenvovex.spectre.thankslocals.events.search.section;

import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.spectre.thankslocals.events.search.EventSearchResult;
import de.fenvovex.spectre.thankslocals.events.search.EventSearchable;

import java.util.Collection;

public interface EventSearchSectionBuilder {
    SectionsRecyclerViewAdapter.Section<EventSearchResult> build(Collection<EventSearchable> eventSearchables, String search);
}
