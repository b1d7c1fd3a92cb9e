package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.android.util.CollectionUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.LocationType;
import de.fenvovex.spectre.thankslocals.entities.Person;
import de.fenvovex.spectre.thankslocals.events.filter.EventDateNotExpiredFilter;
import de.fenvovex.spectre.thankslocals.events.filter.Filter;
import de.fenvovex.spectre.thankslocals.events.filter.RelatedEventFilter;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;

import io.realm.Realm;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task used to asynchronously load the data necessary to display an event with a specific date.
 */
class UpdateEventViewTask extends AbstractReloadContentTask<EventDetailsViewModel> {
    /**
     * The id of the event date that details should be loaded for.
     */
    private final String eventDateId;

    /**
     * Create a new task.
     *
     * @param fragment The fragment to notify when the view data update is completed.
     * @param eventDateId The id of the event date to get details for.
     */
    public UpdateEventViewTask(final AbstractReloadableContentFragment<EventDetailsViewModel> fragment,
                               final String eventDateId) {
        super(fragment);
        this.eventDateId = eventDateId;
    }

    /**
     * Load information about the event to display.
     *
     * @param params Unused parameters.
     *
     * @return The loaded data. Null if no event is found or loading fails.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected EventDetailsViewModel doInBackground(final Void... params) {
        // The Realm instance is closed when this block exits, so everything read from it must be
        // turned into the view model before returning.
        try (Realm database = DatabaseInterfaces.getDatabase()) {
            Event event = DatabaseInterfaces.getEventInterface().getEventByEventDateId(database, eventDateId);
            // Abort if there is no event
            if (event == null) {
                BaseLog.w("UpdateEventViewTask", "There is no event with an event date with id " + eventDateId);
                return null;
            }
            // Read here so the catch block can still name the event in its log message.
            String eventId = event.getId();

            try {
                // Find related events
                List<Filter<Event>> eventFilter = CollectionUtil.newList(
                        new RelatedEventFilter(eventId, event.getCategoryIds()),
                        new EventDateNotExpiredFilter());
                // Only events that pass both filters are kept, so related events whose dates have
                // all expired are left out.
                List<Event> relatedEvents = EventDatabaseLoader.getEvents(database, false,
                        false, eventFilter,
                        null);

                // Find locations referenced by the events
                Map<String, BusinessLocation> locations = new HashMap<>();
                // Keyed by location id so the view model can look up each event date's location
                // directly; a duplicate id keeps the last location returned.
                for (BusinessLocation location : DatabaseInterfaces.getLocationInterface()
                        .getLocationsOfType(database, LocationType.EVENTLOCATION)) {
                    locations.put(location.getId(), location);
                }

                // Retrieve the speakers of the requested event date
                List<Person> eventDateArtists = Collections.emptyList();
                List<EventDate> allEventDates = event.getEventDates();
                // There is no break, so if several dates share the id, the speakers of the last
                // match are used. If none match, the list stays empty instead of null.
                for (EventDate eventDate : allEventDates) {
                    if (eventDateId.equals(eventDate.getId())) {
                        eventDateArtists = EventDatabaseLoader.getSpeakersOfEventDate(database, eventDate);
                    }
                }

                // Any exception while building the model is logged and turns into a null result,
                // the same as a missing event.
                return new EventDetailsViewModel(eventDateId, locations, event, relatedEvents,
                                                 getContentView().getContext(), eventDateArtists);
            } catch (Exception error) {
                //noinspection HardCodedStringLiteral
                BaseLog.e("UpdateEventViewTask",
                          "Failed to get event details for eventdate " + eventDateId + " of event "
                                  + eventId,
                          error);
            }
        }

        // Reached only after a logged failure inside the inner try.
        return null;
    }
}
