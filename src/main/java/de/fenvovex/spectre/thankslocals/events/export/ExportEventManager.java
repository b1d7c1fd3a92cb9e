/*
 * Entry point for putting an event into the calendar or removing it. create returns early when
 * read permission is held and a matching entry already exists; otherwise it shows
 * ExportEventDialogFragment, which asks for permission and inserts. delete acts only when both
 * calendar permissions are granted, finding the entry by title and times and then removing it.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestor;

public class ExportEventManager {


    private static final CalendarEventFinder FINDER = new CalendarEventFinder();
    private static final CalendarEventDeleter DELETER = new CalendarEventDeleter();

    public void create(ExportEventArguments exportArgs) {
        EventExportInfos eventInfos = exportArgs.getExportInfos();
        FragmentManager fragmentManager = exportArgs.getFragmentManager();
        PermissionRequestor permissionRequestor = exportArgs.getPermissionRequestor();

        // Without read permission the duplicate check is skipped here; the dialog repeats it after
        // the grant.
        if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            if (FINDER.findEvent(new CalendarEventFinder.CalendarEventQuery(eventInfos)) != null) {
                BaseLog.d("ExportEventManager", "Event " + eventInfos.getEventTitle() + " does already exist in calendar!");
                return;
            }
        }

        // no need to check for permissions now -> will be handled by the ui fragment

        ExportEventDialogFragment.createInstance(eventInfos, permissionRequestor).show(fragmentManager, "ExportEventDialog");

    }

    public void delete(ExportEventArguments exportArgs) {
        EventExportInfos eventInfos = exportArgs.getExportInfos();
        // no permission request -> only delete if permission is granted

        if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // Matching needs the exact title, start and end from eventInfos, so if any of them
            // differs from the calendar entry, nothing is found or deleted.
            CalendarEventFinder.CalendarEvent deleteEvent = FINDER.findEvent(new CalendarEventFinder.CalendarEventQuery(eventInfos));
            if (deleteEvent != null) {
                DELETER.delete(deleteEvent.getEventId());
            }
        } else {
            BaseLog.w("ExportEventManager", "Missing permission to read/write events, can't delete event from calendar.");
        }


    }


}
