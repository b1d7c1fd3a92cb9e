/*
 * Looks up a calendar entry matching an exported event by exact title, start and end in
 * milliseconds and reports its provider row id. Queries are built either from EventExportInfos or
 * from raw values, and callers hand the id to the deleter or updater. Returns null when read
 * permission is missing, when the cursor is null or when nothing matches.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;

class CalendarEventFinder {

    /**
     * Holds the provider row id of a found entry.
     */
    static class CalendarEvent {
        final int eventId;

        CalendarEvent(int eventId) {
            this.eventId = eventId;
        }

        int getEventId() {
            return eventId;
        }
    }

    /**
     * Criteria for one lookup; start and end are epoch milliseconds compared for equality with
     * DTSTART and DTEND.
     */
    public static class CalendarEventQuery {
        final String title;
        final long start;
        final long end;

        CalendarEventQuery(EventExportInfos infos) {
            title = infos.getEventTitle();
            start = infos.getStart();
            end = infos.getEnd();
        }

        CalendarEventQuery(String title, long start, long end) {
            this.title = title;
            this.start = start;
            this.end = end;
        }


        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }


        public String getTitle() {
            return title;
        }
    }

    CalendarEvent findEvent(CalendarEventQuery eventQuery) {
        ContentResolver cr = StaticContext.getContext().getContentResolver();

        if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            BaseLog.w("EventFinder", "No Permission to read calendar!");
            return null;
        }

        String[] projection = new String[]{CalendarContract.Events._ID, CalendarContract.Events.DELETED};
        // All four conditions must hold; DELETED = "0" skips rows that the provider has only
        // marked as deleted. Values are bound through selectionArgs rather than concatenated into
        // the SQL.
        String selection = CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DTSTART + " = ? AND " +
                CalendarContract.Events.DTEND + " = ?" + " AND " + CalendarContract.Events.DELETED + " = ?";
        String[] selectionArgs = new String[]{eventQuery.getTitle(), Long.toString(eventQuery.getStart()),
                Long.toString(eventQuery.getEnd()), "0"};
        String sortOrder = null;
        // try-with-resources closes the cursor on every exit, including the early return from
        // inside the loop.
        try (Cursor eventCursor = cr.query(CalendarContract.Events.CONTENT_URI, projection, selection, selectionArgs, sortOrder)) {
            if (eventCursor != null) {
                // The first matching row wins. With duplicates, which one that is depends on the
                // provider's order, since no sort order is given.
                while (eventCursor.moveToNext()) {
                    int eventId = eventCursor.getInt(0);
                    BaseLog.d("ExportEvent", "Event found with id " + eventId);
                    return new CalendarEvent(eventId);
                }
            } else {
                BaseLog.e("ExportEvent", "Cursor for events is null!");
            }
            return null;
        }
    }


}
