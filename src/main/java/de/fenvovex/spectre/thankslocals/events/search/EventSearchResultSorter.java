/*
 * Sorts search results in place, by first start time and then by title.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EventSearchResultSorter {
    public void byStartTime(List<EventSearchResult> eventSearchResults) {
        Collections.sort(eventSearchResults, new Comparator<SectionsRecyclerViewAdapter.SectionItem>() {
            @Override
            public int compare(SectionsRecyclerViewAdapter.SectionItem o1, SectionsRecyclerViewAdapter.SectionItem o2) {
                if (o1 instanceof EventSearchResult && o2 instanceof EventSearchResult) {
                    EventSearchResult es1 = (EventSearchResult) o1;
                    EventSearchResult es2 = (EventSearchResult) o2;

                    // Compares element 0 of each start-time list, so an empty list throws
                    // IndexOutOfBoundsException. For example, two results both starting at 10:00
                    // give dateOrder 0, and the title decides their order.
                    int dateOrder = es1.getStartTimes().get(0).compareTo(es2.getStartTimes().get(0));
                    if (dateOrder != 0) {
                        return dateOrder;
                    }
                    // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                    return es1.getEventTitle().compareTo(es2.getEventTitle());
                } else {
                    // The comparator is declared on SectionItem, so any other item type in the
                    // list ends the sort with this exception.
                    throw new IllegalStateException("Invalid type of search results: " + o1.getClass().getName()
                            + ", " + o2.getClass().getName());
                }
            }
        });
    }
}
