/*
 * Loads the user's favorite event dates in the background and turns them into cards sorted by date
 * for a reloadable view. It reads the favorite ids from the event favorite manager and queries
 * events that have any event date with one of those ids. The query applies only the global expiry
 * filter with its seven-day grace period and no user-defined filters. Each event is then cut down
 * to its favorite dates, converted to cards and sorted. The Realm instance is opened and closed
 * within this one call.
 */
package de.fenvovex.spectre.thankslocals.events.favorites.fragment;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.WhereClauseGenerator;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.events.EventDatabaseLoader;
import de.fenvovex.spectre.thankslocals.events.EventDateCard;
import de.fenvovex.spectre.thankslocals.events.EventToEventDateCardConverter;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.spectre.thankslocals.favorites.FavoriteManager;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ReloadFavoriteEventsTask extends AbstractReloadContentTask<List<EventDateCard>> {

    public ReloadFavoriteEventsTask(ReloadableContentView<List<EventDateCard>> view) {
        super(view);
    }

    @Override
    protected List<EventDateCard> doInBackground(Void... params) {
        // Try-with-resources closes the database on both return paths, so card conversion must
        // happen inside this block while the instance is still open.
        try (Realm database = DatabaseInterfaces.getDatabase()) {
            // Load all favorites and store their IDs in an array:
            Collection<String> favoriteIds = FavoriteManager.getEventFavoriteManager().getFavoriteIds();
            // With no favorites, the query is skipped entirely and an immutable empty list is
            // returned, so the "in" clause never receives an empty array.
            if (favoriteIds.size() > 0) {
                String[] favoriteIdsArray = new String[favoriteIds.size()];
                favoriteIds.toArray(favoriteIdsArray);

                // Load all events that have at least one event date which is marked as favorite:
                List<Event> events = EventDatabaseLoader.getEvents(database, false, true, GlobalFilterManager.getFilters(false, true), new WhereClauseGenerator<RealmQuery>() {
                    @Override
                    public RealmQuery applyWhereClause(RealmQuery query) {
                        // Matches an event when any of its nested event dates has an id in the
                        // array; the array is captured by the anonymous class, which requires it
                        // to be effectively final.
                        return query.in("eventDates.id", favoriteIdsArray);
                    }
                });

                // Since an event may have event dates which aren't marked as favorites, these event dates must be removed:
                for (Event event : events) {
                    // A fresh list replaces the event's dates instead of removing entries in
                    // place. Example: an event with dates a and b, with favorites {b}, ends up
                    // with only b.
                    List<EventDate> favoriteEventDates = new LinkedList<>();
                    for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
                        if (favoriteIds.contains(eventDate.getId())) {
                            favoriteEventDates.add(eventDate);
                        }
                    }
                    event.setEventDates(favoriteEventDates);
                }

                List<EventDateCard> cards = EventToEventDateCardConverter.toEventDateCards(database, events);
                // Sorts ascending by card date; because Collections.sort is stable, cards with
                // equal dates keep the order produced by the converter.
                Collections.sort(cards, new Comparator<EventDateCard>() {
                    @Override
                    public int compare(EventDateCard lhs, EventDateCard rhs) {
                        return lhs.getDate().compareTo(rhs.getDate());
                    }
                });
                return cards;
            } else {
                return Collections.emptyList();
            }
        }
    }
}
