/*
 * Parent contract for EventFragment: event date id and rating screen.
 */
package de.fenvovex.spectre.thankslocals.events;

public interface EventFragmentParent extends EventActionHandler {
    void showEventDateRatingScreen(String eventDateId);
    String getEventDateId();
}
