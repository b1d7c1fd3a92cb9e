/*
 * Background reload task that loads the events matching an EventsFilteredViewModel from the
 * database, converts them to date cards, and returns them sorted by date to the reloadable
 * fragment.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.events.filter.EventsFilteredViewModel;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ReloadFilteredEventsTask extends AbstractReloadContentTask<List<EventDateCard>> {

    private final EventsFilteredViewModel filter;

    ReloadFilteredEventsTask(AbstractReloadableContentFragment<List<EventDateCard>> fragment, EventsFilteredViewModel filter) {
        super(fragment);
        this.filter = filter;
    }

    @Override
    protected List<EventDateCard> doInBackground(Void... voids) {
        // The Realm is opened on the background thread and closed by try-with-resources when the
        // method returns or throws, so all loading and conversion must finish inside this block.
        try (Realm database = DatabaseInterfaces.getDatabase()) {
            List<EventDateCard> retval = EventToEventDateCardConverter.toEventDateCards(
                    database,
                    EventDatabaseLoader.getEvents(
                            database,
                            true,
                            filter.allowExpiredEventsByDefault(),
                            filter.getEventFilters(),
                            filter.getWhereClauseGenerator()
                    )
            );

            // Sort dates by ascending order.
            Collections.sort(retval, new Comparator<EventDateCard>() {
                @Override
                public int compare(EventDateCard lhs, EventDateCard rhs) {
                    // Sorts in ascending date order. Collections.sort is stable, so cards with
                    // equal dates keep the order produced by the converter.
                    return lhs.getDate().compareTo(rhs.getDate());
                }
            });

            return retval;
        }
    }
}
