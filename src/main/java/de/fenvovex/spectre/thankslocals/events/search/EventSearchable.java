/*
 * Read-only view of one event date as seen by search: event-level fields such as title, category,
 * organizer, image and event id, plus that date's location, persons, start time and date id.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.thankslocals.entities.Image;

import java.util.Collection;
import java.util.Date;

public interface EventSearchable {
    String getCategory();
    String getEventDateId();
    String getEventId();
    String getEventTitle();
    Image getImage();
    String getLocationAddress();
    String getLocationTitle();
    String getOrganizer();
    Collection<String> getPersons();
    Date getStart();
}
