/*
 * Builds an ACTION_INSERT intent on the calendar events URI, prefilled with the export's times,
 * title, description and location, so that a calendar app opens its new-event screen for the user
 * to confirm.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.content.Intent;
import android.provider.CalendarContract;

class CreateEventIntent extends Intent {

    CreateEventIntent(EventExportInfos eventInfos) {

        super(Intent.ACTION_INSERT);

        setData(CalendarContract.Events.CONTENT_URI);
        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventInfos.getStart());
        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventInfos.getEnd());
        putExtra(CalendarContract.Events.TITLE, eventInfos.getEventTitle());
        putExtra(CalendarContract.Events.DESCRIPTION, eventInfos.getDescription());
        putExtra(CalendarContract.Events.EVENT_LOCATION, eventInfos.getLocation());


    }
}
