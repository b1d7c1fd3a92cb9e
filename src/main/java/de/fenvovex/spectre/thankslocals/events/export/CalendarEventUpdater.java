/*
 * Overwrites title, start, end, description and location of an existing calendar entry, addressed
 * by provider row id, with the values of an EventExportInfos.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;

public class CalendarEventUpdater {

    /**
     * The eventId normally comes from CalendarEventFinder. Without the write grant this returns
     * after a warning and leaves the calendar untouched.
     */
    public void update(int eventId, EventExportInfos eventInfos) {
        BaseLog.d("CalendarEventUpdater", "Updating event " + eventId + " " + eventInfos.getEventTitle());

        // Only WRITE_CALENDAR is checked before the write.
        if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            BaseLog.w("CalendarEventUpdater", "No Permission to write calendar!");
            return;
        }

        ContentResolver cr = StaticContext.getContext().getContentResolver();
        Uri updateUri;

        {
            updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // Only these five columns are put, so every other column of the entry keeps its
            // current value.
            ContentValues values = new ContentValues();

            values.put(CalendarContract.Events.TITLE, eventInfos.getEventTitle());
            values.put(CalendarContract.Events.DTSTART, eventInfos.getStart());
            values.put(CalendarContract.Events.DTEND, eventInfos.getEnd());
            values.put(CalendarContract.Events.DESCRIPTION, eventInfos.getDescription());
            values.put(CalendarContract.Events.EVENT_LOCATION, eventInfos.getLocation());


            // The id in the URI already selects the single row, so no selection is passed. The
            // number of updated rows is ignored.
            cr.update(updateUri, values, null, null);

        }
    }
}
