/*
 * Click listener tied to one event date id, passing each click on to the handler's
 * onEventDateClick.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import android.view.View;

import de.fenvovex.spectre.thankslocals.events.EventActionHandler;

public class OpenEventDetailsOnClickHandler implements View.OnClickListener {
    private final EventActionHandler eventActionHandler;
    private final String eventDateId;

    public OpenEventDetailsOnClickHandler(EventActionHandler eventActionHandler, String eventDateId) {
        this.eventActionHandler = eventActionHandler;
        this.eventDateId = eventDateId;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; only the stored date id is passed on.
        eventActionHandler.onEventDateClick(eventDateId);
    }
}
