/*
 * Flattens database events into one searchable per event date whose location can be found, copying
 * event-level fields into each one. Each call creates a fresh location cache, category cache and
 * person-name mapper, so lookups are shared within one conversion but not between calls. The
 * passed Realm must stay open for the whole call.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.spectre.thankslocals.entities.ListedString;
import de.fenvovex.spectre.thankslocals.events.EventCategoryCache;
import de.fenvovex.spectre.thankslocals.events.EventDatePersonToNamesMapper;
import de.fenvovex.spectre.thankslocals.events.LocationCache;

import io.realm.Realm;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

class EventToEventSearchableConverter {

    Collection<EventSearchable> toEventSearchables(Realm realm, Collection<Event> events) {
        List<EventSearchable> result = new LinkedList<>();

        // Created per call, so nothing cached here outlives this conversion.
        LocationCache locationCache = new LocationCache();
        EventDatePersonToNamesMapper eventDatePersonToNamesMapper = new EventDatePersonToNamesMapper();
        EventCategoryCache eventCategoryCache = new EventCategoryCache();
        for (Event event : events) {
            String eventTitle = event.getTitle();
            // Only the first image is used, wrapped in ImageImpl; events without images get null.
            Image firstImage = event.getImages().size() > 0
                    ? new ImageImpl((Image) event.getImages().get(0)) : null;
            // Only the first category id is looked up, and get(0) throws if the event has no
            // category ids.
            IdLabelType eventCategory = eventCategoryCache.get(realm, ((ListedString) event.getCategoryIds().get(0)).getValue());
            // A category id that cannot be found in the cache gives a null label.
            String category = eventCategory != null ? eventCategory.getLabel() : null;
            // The organizer is the contact person, or null when the event has no contacts.
            String organizer = event.getContacts() != null ? event.getContacts().getPerson() : null;

            for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
                BusinessLocation eventLocation = locationCache.getLocation(realm, eventDate.getEventLocationId());
                // Dates whose location cannot be found are skipped, so they never show up in
                // search. For example, an event with three dates, one at an unknown location,
                // yields two searchables.
                if (eventLocation != null) {
                    String locationTitle = eventLocation.getTitle();
                    // Assumes every found location has a non-null address.
                    String locationAddress = eventLocation.getAddress().getFormattedOriginal();
                    Collection<String> persons = eventDatePersonToNamesMapper.map(realm, eventDate);
                    // Each searchable carries the event's id and its own date id, which is what
                    // the later grouping and the click target rely on.
                    EventSearchable eventSearchable = new EventSearchableImpl(locationTitle, eventTitle, locationAddress, persons, organizer,
                            firstImage, category,
                            eventDate.getId(), eventDate.getStartTime(), event.getId());
                    result.add(eventSearchable);
                }
            }
        }
        return result;
    }
}
