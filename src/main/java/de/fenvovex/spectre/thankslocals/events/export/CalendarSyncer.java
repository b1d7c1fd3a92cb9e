/*
 * Keeps calendar entries in step with events that changed in the local Realm database. For each
 * changed event it loads the stored version. If the change marks the event deleted, all of its
 * entries are removed. Otherwise entries whose dates survive are updated, and entries whose dates
 * are missing from the change are deleted. Entries are found through CalendarEventFinder by the
 * stored title and times, so this must run while the database still holds the old values, and only
 * when both calendar permissions are granted.
 */
package de.fenvovex.spectre.thankslocals.events.export;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EventDatabaseInterface;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.EventDateImpl;
import de.fenvovex.spectre.thankslocals.entities.EventImpl;

import io.realm.Realm;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarSyncer {

    private static final CalendarEventFinder FINDER = new CalendarEventFinder();
    private static final CalendarEventDeleter DELETER = new CalendarEventDeleter();
    private static final CalendarEventUpdater UPDATER = new CalendarEventUpdater();

    /**
     * Looks up the entry by title and time range and removes it; a range with no match is skipped
     * silently.
     */
    private void deleteCalendarEntry(String title, Date start, Date end) {
        CalendarEventFinder.CalendarEvent deleteEvent = FINDER.findEvent(new CalendarEventFinder.CalendarEventQuery(title, start.getTime(), end.getTime()));
        if (deleteEvent != null) {
            DELETER.delete(deleteEvent.getEventId());
        }
    }

    /**
     * title, start and end describe the entry as it now appears in the calendar, while updateEvent
     * and updateEventDate supply the new values written into it. The location is read from the
     * given realm; if it is missing, the entry stays unchanged and an error is logged.
     */
    private void updateCalendarEntry(String title, Date start, Date end, Event updateEvent, EventDate updateEventDate, Realm realm) {
        CalendarEventFinder.CalendarEvent calendarEvent = FINDER.findEvent(new CalendarEventFinder.CalendarEventQuery(title, start.getTime(), end.getTime()));
        if (calendarEvent != null) {
            BusinessLocation updateLocation = DatabaseInterfaces.getLocationInterface().get(realm, updateEventDate.getEventLocationId());
            if (updateLocation != null) {
                EventExportInfos eventInfos = new EventExportInfos(updateEvent, updateEventDate, updateLocation);
                UPDATER.update(calendarEvent.getEventId(), eventInfos);
            } else {
                BaseLog.e("CalendarSyncer", "Can't update event " + title + " because location " + updateEventDate.getEventLocationId() + " is missing!");
            }
        }
    }

    public void sync(Collection<EventImpl> changedEvents) {
        if (ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(StaticContext.getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

            // One Realm instance serves the whole loop and is passed down so location lookups
            // share it; try-with-resources closes it.
            try (Realm realm = DatabaseInterfaces.getEventInterface().getDatabaseInstance()) {
                EventDatabaseInterface eventInterface = DatabaseInterfaces.getEventInterface();


                for (EventImpl syncEventChanges : changedEvents) {
                    // Events not found in the database are skipped, since without a stored title
                    // and dates their calendar entries cannot be located.
                    Event syncEventDb = eventInterface.get(realm, syncEventChanges.getId());

                    if (syncEventDb != null) {

                        if (EntityState.deleted.equals(syncEventChanges.getState())) {
                            BaseLog.d("CalendarSyncer", "Deleting calendar entries of deleted event " + syncEventDb.getTitle() + "...");
                            for (EventDate eventDate : (List<EventDate>) syncEventDb.getEventDates()) {
                                deleteCalendarEntry(syncEventDb.getTitle(), eventDate.getStartTime(), eventDate.getEndTime());
                            }
                            continue;
                        }

                        // Indexes stored dates by id, and each date matched by the change is
                        // removed from the map, so what remains are dates dropped from the event.
                        // Example: stored A, B, C and changed A, C leave B, whose entry is deleted
                        // below.
                        HashMap<String, EventDate> syncEntries = new HashMap<>();
                        for (EventDate eventDate : (List<EventDate>) syncEventDb.getEventDates()) {
                            syncEntries.put(eventDate.getId(), eventDate);
                        }

                        BaseLog.d("CalendarSyncer", "Updating calendar entries of changed event dates...");
                        for (EventDateImpl changeEventDate : syncEventChanges.getEventDates()) {
                            EventDate existingEventDate = syncEntries.get(changeEventDate.getId());
                            if (existingEventDate != null) {
                                // date still exists
                                updateCalendarEntry(syncEventDb.getTitle(), existingEventDate.getStartTime(),
                                        existingEventDate.getEndTime(), syncEventChanges, changeEventDate,realm);
                                syncEntries.remove(changeEventDate.getId());
                            }

                        }

                        BaseLog.d("CalendarSyncer", "Deleting calendar entries of deleted event dates...");
                        for (EventDate deletedEvDate : syncEntries.values()) {
                            deleteCalendarEntry(syncEventDb.getTitle(), deletedEvDate.getStartTime(), deletedEvDate.getEndTime());
                        }


                    }
                }
            }
        } else {
            BaseLog.i("CalendarSyncer", "Missing permission to read/write calendar to automatically update calendar events");
        }
    }
}
