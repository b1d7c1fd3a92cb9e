/*
 * Loads events and event-date speakers from the Realm database. getEvents reads the events that
 * match the where clause, then passes each one through the global filters followed by the caller's
 * filters. getSpeakersOfEventDate resolves an event date's person relations to active speaker
 * records.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.WhereClauseGenerator;
import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Person;
import de.fenvovex.spectre.thankslocals.entities.RelId;
import de.fenvovex.spectre.thankslocals.events.filter.Filter;
import de.fenvovex.spectre.thankslocals.events.filter.FilterState;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventDatabaseLoader {
  public static List<Event> getEvents(Realm realm, boolean includeUserDefinedFilters, boolean showExpiredEvents, List<Filter<Event>> filters, WhereClauseGenerator wcg) {
    List<Event> events = DatabaseInterfaces.getEventInterface().getAll(realm, wcg);
    List<Event> filteredEvents = new LinkedList<>();
    // The location filter is refreshed with all stored locations only when user filters are
    // included and it is enabled, before the filter list is taken.
    if (includeUserDefinedFilters && GlobalFilterManager.getLocationFilter().getState() == FilterState.ENABLED)
      GlobalFilterManager.getLocationFilter().update(DatabaseInterfaces.getLocationInterface().getAll(realm));
    List<Filter<Event>> globalFilters = GlobalFilterManager.getFilters(includeUserDefinedFilters, showExpiredEvents);
    globalFilters.addAll(filters);
    nextEvent:
    for (Event e : events) {
      Event event = e;
      // Each filter gets the previous filter's output and may return a replacement or null. For
      // filters A, B and C, where B returns null, C is never called and the event is dropped.
      for (Filter<Event> filter : globalFilters) {
        event = filter.filter(event);
        if (event == null)
          continue nextEvent;
      }
      filteredEvents.add(event);
    }
    return filteredEvents;
  }

  static List<Person> getSpeakersOfEventDate(Realm realm, EventDate eventDate) {
    List<Person> result = new ArrayList<>(eventDate.getPersons().size());
    for (RelId rel : (List<RelId>) eventDate.getPersons()) {
      if (Constants.Event.EventDate.Person.Rels.SPEAKER.equals(rel.getRel())) {
        Person speaker = DatabaseInterfaces.getPersonDatabaseInterface().get(realm, rel.getId());
        // Relations whose person is missing or not active are skipped, so the result can be
        // shorter than its presized capacity.
        if (speaker != null && EntityState.active == speaker.getState())
          result.add(speaker);
      }
    }
    return result;
  }
}
