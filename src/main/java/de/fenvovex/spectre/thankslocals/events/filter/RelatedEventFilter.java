/*
 * Keeps events that share at least one category value with a reference event, and excludes the
 * reference event itself by comparing ids.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.ListedString;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps only events that share at least one category with the given event.
 *
 * The given event itself is excluded.
 */
public class RelatedEventFilter implements Filter<Event> {
    private final String eventId;
    private final Set<String> categories;

    public RelatedEventFilter(String eventId, List<ListedString> categories) {
        this.eventId = eventId;
        // The values are copied into a HashSet, so each lookup takes constant time and duplicate
        // categories collapse into one entry.
        this.categories = new HashSet<>();
        for (ListedString category : categories) {
            this.categories.add(category.getValue());
        }
    }

    /**
     * Stops at the first shared value; an empty list returns false. Example: reference {music} and
     * other {sports, music} returns true.
     */
    private boolean hasIntersection(List<ListedString> otherCategories) {
        for (ListedString category : otherCategories) {
            if (categories.contains(category.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Event filter(Event event) {
        // The id check comes first, so the reference event is dropped even though it shares all of
        // its own categories.
        if (!eventId.equals(event.getId())) {
            List<ListedString> categoryIds = event.getCategoryIds();
            if (hasIntersection(categoryIds)) {
                return event;
            }
        }
        return null;
    }

    @Override
    public FilterState getState() {
        return FilterState.ENABLED;
    }
}
