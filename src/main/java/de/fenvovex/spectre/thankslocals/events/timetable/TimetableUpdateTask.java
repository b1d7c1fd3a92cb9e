/*
 * Loads the timetable for one selected day from the Realm database. The day comes from a
 * DateProvider, and favorites can optionally be the only events kept. It builds one row per event
 * location of type EVENTLOCATION and clamps each event date to the day widened by one hour on both
 * sides. Rows without entries are dropped, the rest are sorted by title, and the overall span is
 * padded to whole hours. A temporary TimeFilter replaces the global one only while events are
 * queried.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.LocationType;
import de.fenvovex.spectre.thankslocals.events.EventDatabaseLoader;
import de.fenvovex.spectre.thankslocals.events.filter.EventDateIsFavoriteFilter;
import de.fenvovex.spectre.thankslocals.events.filter.Filter;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.spectre.thankslocals.events.filter.TimeFilter;
import de.fenvovex.spectre.thankslocals.favorites.FavoriteManager;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The date is read from dateProvider each time the task runs, so the provider decides which day is
 * shown.
 */
public class TimetableUpdateTask extends AbstractReloadContentTask<Timetable> {
    private final DateProvider dateProvider;
    private final boolean includeOnlyFavorites;

    public TimetableUpdateTask(ReloadableContentView<Timetable> reloadableContentView, DateProvider dateProvider, boolean includeOnlyFavorites) {
        super(reloadableContentView);
        this.dateProvider = dateProvider;
        this.includeOnlyFavorites = includeOnlyFavorites;
    }

    /**
     * The try-with-resources closes the Realm instance on every exit, including when an exception
     * escapes, so everything read from it must be copied into plain objects before returning.
     */
    @Override
    protected Timetable doInBackground(Void... params) {
        try (Realm database = DatabaseInterfaces.getDatabase()) {
            final Date selectedDate = dateProvider.getDate();
            // The temporary filter restricts the query to the selected date. It is only applied
            // through the global filter swap below.
            final TimeFilter tempTimeFilter = new TimeFilter();
            tempTimeFilter.setSelectedDate(selectedDate);
            tempTimeFilter.setDate(true);

            final List<Filter<Event>> eventsDateIsFavoriteFilter = new LinkedList<>();
            // With favorites off, the list stays empty and no extra filter is passed to the
            // loader.
            if (includeOnlyFavorites) {
                Collection<String> favoriteIds = FavoriteManager.getEventFavoriteManager().getFavoriteIds();
                eventsDateIsFavoriteFilter.add(new EventDateIsFavoriteFilter(favoriteIds));
            }

            // The window runs from one hour (3,600,000 ms) before TimeUtil.getStart of the day to
            // one hour after TimeUtil.getEnd. If the day starts at 00:00, the window starts at
            // 23:00 the evening before.
            final Date extendedStartTime = new Date(TimeUtil.getStart(selectedDate).getTime() - 60 * 60 * 1000);
            final Date extendedEndTime = new Date(TimeUtil.getEnd(selectedDate).getTime() + 60 * 60 * 1000);

            // The global time filter is swapped for the selected day while loading, then put back,
            // also when loading fails, so other screens keep their filter. Keep this order.
            final TimeFilter backupTimeFilter = GlobalFilterManager.getTimeFilter();
            GlobalFilterManager.setTimeFilter(tempTimeFilter);
            final List<Event> events;
            try {
                events = EventDatabaseLoader.getEvents(database, true, false, eventsDateIsFavoriteFilter, null);
            } finally {
                GlobalFilterManager.setTimeFilter(backupTimeFilter);
            }

            // Keyed by location id, so event dates are matched to rows in constant time. Only
            // locations of type EVENTLOCATION get a row.
            final Map<String, TimetableRow> rows = new HashMap<>();
            final List<BusinessLocation> businessLocations = DatabaseInterfaces.getLocationInterface().getLocationsOfType(database, LocationType.EVENTLOCATION);
            for (BusinessLocation businessLocation : businessLocations) {
                rows.put(businessLocation.getId(), new TimetableRow(businessLocation.getTitle(), new LinkedList<TimetableItem>()));
            }

            Date firstStartDate = null;
            Date lastEndDate = null;

            for (Event event : events) {
                for (EventDate eventDate : (List<EventDate>) event.getEventDates()) {
                    // Event dates whose location has no row, because it is missing or of another
                    // type, are logged and left out.
                    final TimetableRow timetableRow = rows.get(eventDate.getEventLocationId());
                    if (timetableRow != null)
                    {
                        Date startDate;
                        // Clamping keeps blocks inside the window: a date from 21:00 the evening
                        // before until 01:00 starts at 23:00 when the window starts there.
                        if (eventDate.getStartTime().before(extendedStartTime))
                            startDate = extendedStartTime;
                        else
                            startDate = eventDate.getStartTime();

                        Date endDate;
                        if (eventDate.getEndTime().after(extendedEndTime))
                            endDate = extendedEndTime;
                        else
                            endDate = eventDate.getEndTime();


                        // Dates that fall wholly outside the window clamp to an empty or reversed
                        // span and are skipped. This also keeps them out of the first and last
                        // bounds.
                        if (endDate.after(startDate)) {
                            timetableRow.getEntries().add(new TimetableItem(
                                    startDate,
                                    endDate,
                                    event.getTitle(),
                                    eventDate.getId()));
                            // These track the earliest clamped start and latest clamped end over
                            // all kept entries. They stay null if nothing was kept.
                            if (firstStartDate == null || firstStartDate.after(startDate)) {
                                firstStartDate = startDate;
                            }

                            if (lastEndDate == null || lastEndDate.before(endDate)) {
                                lastEndDate = endDate;
                            }
                        }
                    }
                    else {
                        BaseLog.w("TimetableUpdateTask", "Location " + eventDate.getEventLocationId() + " for event " + event.getTitle() + " doesn't exist");
                    }
                }

            }

            if (firstStartDate != null) {
                // After truncation, one more hour is added before the first entry unless that
                // would go past the window start, which gives the grid a leading empty hour.
                firstStartDate = TimeUtil.truncateToHour(firstStartDate);
                if (firstStartDate.after(extendedStartTime)) {
                    firstStartDate = new Date(firstStartDate.getTime() - (60 * 60 * 1000));
                }
            }

            if (lastEndDate != null) {
                // The end mirrors the start: after rounding it gets one more trailing hour, unless
                // that would pass the window end.
                lastEndDate = TimeUtil.rountToNextHour(lastEndDate);
                if (lastEndDate.before(extendedEndTime)) {
                    lastEndDate = new Date(lastEndDate.getTime() + (60 * 60 * 1000));
                }
            }

            // HashMap values come in no fixed order, which is why the filtered rows are sorted by
            // title below.
            final List<TimetableRow> rowResult = new ArrayList<>(rows.values().size());
            for (TimetableRow row : rows.values()) {
                if (!row.getEntries().isEmpty()) {
                    rowResult.add(row);
                }
            }

            Collections.sort(rowResult, new TimetableRowComperator());
            return new Timetable(rowResult, firstStartDate, lastEndDate);
        }
    }

    /**
     * Supplies the day to load. It is called once per run, inside doInBackground.
     */
    public interface DateProvider {
        Date getDate();
    }
}
