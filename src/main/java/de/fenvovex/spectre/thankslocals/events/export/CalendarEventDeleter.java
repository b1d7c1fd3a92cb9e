/*
 * Removes one entry from the device's calendar provider by its row id, writing through the content
 * resolver of the shared application context.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;

class CalendarEventDeleter {
    void delete(int eventId) {
        BaseLog.d("EventDeleter", "Deleting event with id " + eventId + " from calendar...");
        // Only WRITE_CALENDAR is checked here, and a missing grant returns silently with a warning.
        if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            BaseLog.w("CalendarEventDeleter", "No Permission to write calendar!");
            return;
        }
        ContentResolver cr = StaticContext.getContext().getContentResolver();
        {
            // Appending the id to the events URI targets that single row, so no selection is
            // passed. The count of removed rows that delete returns is discarded.
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            cr.delete(deleteUri, null, null);
        }
    }
}
