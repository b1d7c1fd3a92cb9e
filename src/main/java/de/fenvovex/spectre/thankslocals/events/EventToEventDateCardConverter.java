/*
 * Flattens events into one EventDateCard per event date whose business location is found in the
 * Realm, in event order and then date order. Dates whose location is missing are logged and left
 * out, so the list can be shorter than the number of dates.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.events.export.EventExportInfos;

import io.realm.Realm;

import java.util.LinkedList;
import java.util.List;

public class EventToEventDateCardConverter {
    public static List<EventDateCard> toEventDateCards(Realm realm, List<Event> events) {
        List<EventDateCard> eventDateCards = new LinkedList<>();
        for(Event event : events) {
            for(EventDate eventDate : (List<EventDate>) event.getEventDates()) {
                // Each date looks up its location in the same Realm. For example, two events with
                // three dates and one date, where one location is missing, give three cards.
                BusinessLocation businessLocation = DatabaseInterfaces.getLocationInterface().get(realm, eventDate.getEventLocationId());
                if(businessLocation != null) {
                    EventExportInfos exportInfos = new EventExportInfos(event, eventDate, businessLocation);

                    EventDateCard eventDateCard;
                    // The event's first image becomes the card image. An event without images
                    // gives a card with a null image.
                    if(event.getImages().size()>0)
                        eventDateCard = new EventDateCard(eventDate.getId(), (Image) event.getImages().get(0), businessLocation.getTitle(), event.getTitle(), eventDate.getStartTime(), event.getId(),eventDate.getEndTime(), exportInfos);
                    else
                        eventDateCard =new EventDateCard(eventDate.getId(), null, businessLocation.getTitle(), event.getTitle(), eventDate.getStartTime(), event.getId(),eventDate.getEndTime(), exportInfos);
                    eventDateCards.add(eventDateCard);
                }
                else
                    BaseLog.e("EventToEDCConverter", "Eventlocation with id " + eventDate.getEventLocationId() +" referenced by event " + event.getId() + " doesn't exist!");
            }
        }
        return eventDateCards;
    }
}
