/*
 * Immutable holder that implements EventSearchable, with one field per getter, all set once in the
 * constructor.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import de.fenvovex.spectre.thankslocals.entities.Image;

import java.util.Collection;
import java.util.Date;

public class EventSearchableImpl implements EventSearchable {
    private final String category;
    private final String eventDateId;
    /**
     * Shared by every date of the same event; EventSearchableToResultsConverter groups results on
     * this value.
     */
    private final String eventId;
    private final String eventTitle;
    private final Image image;
    private final String locationAddress;
    private final String locationTitle;
    private final String organizer;
    /**
     * The reference is stored as passed, so later changes by the caller to this collection show
     * through the getter.
     */
    private final Collection<String> persons;
    /**
     * Date is mutable and is stored by reference, like persons.
     */
    private final Date start;

    /**
     * Parameter order differs from field order: location title comes first and event id last. Most
     * parameters are Strings, so swapped arguments still compile; callers must follow this exact
     * order.
     */
    public EventSearchableImpl(String locationTitle, String eventTitle, String locationAddress,
                               Collection<String> persons, String organizer, Image image,
                               String category, String eventDateId, Date start, String eventId) {
        this.locationTitle = locationTitle;
        this.eventTitle = eventTitle;
        this.locationAddress = locationAddress;
        this.persons = persons;
        this.organizer = organizer;
        this.image = image;
        this.category = category;
        this.eventDateId = eventDateId;
        this.start = start;
        this.eventId = eventId;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public String getEventDateId() {
        return eventDateId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public String getLocationAddress() {
        return locationAddress;
    }

    @Override
    public String getLocationTitle() {
        return locationTitle;
    }

    @Override
    public String getOrganizer() {
        return organizer;
    }

    @Override
    public Collection<String> getPersons() {
        return persons;
    }

    @Override
    public Date getStart() {
        return start;
    }
}
