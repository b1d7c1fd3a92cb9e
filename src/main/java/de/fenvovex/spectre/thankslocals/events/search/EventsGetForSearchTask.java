/*
 * Loads events from the database on a background thread, converts them to searchables while the
 * database is open, and delivers the collection to a handler on the UI thread.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import android.os.AsyncTask;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.events.EventDatabaseLoader;
import de.fenvovex.spectre.thankslocals.events.filter.Filter;

import io.realm.Realm;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

class EventsGetForSearchTask extends AsyncTask<Void, Void, Collection<EventSearchable>> {
    private EventToEventSearchableConverter converter = new EventToEventSearchableConverter();

    /**
     * Callback that receives the converted searchables once loading finishes.
     */
    public interface EventSearchablesHandler {
        void handleEventSearchables(Collection<EventSearchable> result);
    }

    private final EventSearchablesHandler resultHandler;

    EventsGetForSearchTask(EventSearchablesHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    protected Collection<EventSearchable> doInBackground(Void... params) {
        // Try-with-resources closes the Realm on return or exception, which is why conversion
        // happens inside this block while its objects can still be read.
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            // Passes an empty filter list, so no filter is applied to the loaded events.
            List<Event> events = EventDatabaseLoader.getEvents(realm, true,
                    true, Collections.<Filter<Event>>emptyList(), null);
            return converter.toEventSearchables(realm, events);
        }
    }

    @Override
    protected void onPostExecute(Collection<EventSearchable> result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the handler may update views directly.
        resultHandler.handleEventSearchables(result);
    }
}
