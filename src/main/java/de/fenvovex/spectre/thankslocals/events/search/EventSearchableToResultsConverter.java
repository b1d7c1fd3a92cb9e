/*
 * Groups event-date searchables by event id into one search result per event. Title, image,
 * category and date id come from the first searchable of each group, and the group's start times
 * are collected and sorted.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.thankslocals.entities.Image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class EventSearchableToResultsConverter {
    public LinkedList<EventSearchResult> convert(Collection<EventSearchable> eventSearchables) {
        // LinkedMultiValueMap keeps keys in insertion order, so results come out in the order in
        // which each event id first appears.
        MultiValueMap<String, EventSearchable> searchablesById = new LinkedMultiValueMap<>();
        for (EventSearchable eventSearchable : eventSearchables) {
            searchablesById.add(eventSearchable.getEventId(), eventSearchable);
        }
        LinkedList<EventSearchResult> result = new LinkedList<>();
        for (Map.Entry<String, List<EventSearchable>> entry : searchablesById.entrySet()) {
            // A group created through add always holds at least one entry, so this check only
            // guards against empty lists.
            if (entry.getValue().size() > 0) {
                EventSearchable first = entry.getValue().get(0);
                String title = first.getEventTitle();
                Image image = first.getImage();
                String category = first.getCategory();
                // The date id comes from the first-added entry, not the earliest time. For
                // example, dates added as 18:00 (id a) and then 10:00 (id b) give times [10:00,
                // 18:00] but id a.
                String eventDateId = entry.getValue().get(0).getEventDateId();

                List<Date> startTimes = new ArrayList<>(entry.getValue().size());
                for (EventSearchable eventSearchable : entry.getValue()) {
                    startTimes.add(eventSearchable.getStart());
                }
                // Sorted through TimeUtil before wrapping; EventSearchResultSorter compares
                // element 0 of this list.
                TimeUtil.sort(startTimes);
                result.add(new EventSearchResult(title, startTimes, image, category, eventDateId));
            }
        }
        return result;
    }
}
