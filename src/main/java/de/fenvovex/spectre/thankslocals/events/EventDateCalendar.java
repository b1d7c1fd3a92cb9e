/*
 * Immutable entry for one event date in a calendar list; the holder shows its date and reports
 * eventDateId on click.
 */
package de.fenvovex.spectre.thankslocals.events;

import java.util.Date;

public class EventDateCalendar {

  private final String eventId;
  private final String eventDateId;
  private final Date date;

  public EventDateCalendar(String eventId, String eventDateId, Date date) {
    this.eventId = eventId;
    this.eventDateId = eventDateId;
    this.date = date;
  }

  public Date getDate() {
    return date;
  }

  public String getEventDateId() {
    return eventDateId;
  }
}
