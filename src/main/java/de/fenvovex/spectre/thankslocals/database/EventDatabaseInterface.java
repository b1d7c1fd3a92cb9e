/*
 * Event store over Realm, built on the visible-start-time base with EventTransformator, that adds
 * lookups by event date id.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEvent;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEventDate;
import de.fenvovex.spectre.thankslocals.database.transformator.EventTransformator;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;

import io.realm.Realm;

public class EventDatabaseInterface extends VisibleStartTimeRealmDatabaseInterface<Event, RealmEvent> {

    public EventDatabaseInterface() {
        super(new EventTransformator(), RealmEvent.class);
    }

    /**
     * Returns the Realm object itself without the transformator, so the result stays tied to the
     * given Realm.
     */
    public Event getEventByEventDateId(Realm database, String eventDateId) {
        // Finds the first event with a date of exactly this id.
        return database.where(RealmEvent.class).equalTo("eventDates.id", eventDateId).findFirst();
    }

    /**
     * Returns the RealmEventDate row itself as an EventDate, or null when no date has this id.
     */
    public EventDate getEventDate(Realm database, String eventDateId) {
        return database.where(RealmEventDate.class).equalTo("id", eventDateId).findFirst();
    }

}
