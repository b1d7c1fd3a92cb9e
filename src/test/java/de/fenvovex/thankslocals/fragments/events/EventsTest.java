/*
 * Exercises the events and favourites tabs end to end under Robolectric against the test server's
 * data. Every AsyncTask goes through an overridden executor that counts the running loads, and
 * settle waits until that count is zero and the main looper is idle. Each step therefore sees
 * finished lists rather than half-loaded ones. A test opens a tab with open, which also stores the
 * activity that the view and text helpers read from. Some tests also register an in-memory
 * calendar provider, so that favourite export and sync can be checked through the content
 * resolver. An @After method resets the static global filters so that they do not carry into the
 * next test.
 */
package de.fenvovex.thankslocals.fragments.events;

import static de.fenvovex.thankslocals.AppHost.current;
import static de.fenvovex.thankslocals.AppHost.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.events.EventsTimetableFragment;
import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilter;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.spectre.thankslocals.events.filter.LocationFilter;
import de.fenvovex.spectre.thankslocals.events.filter.TimeFilter;
import de.fenvovex.spectre.thankslocals.favorites.FavoriteManager;
import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.SyncHost;
import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.fragments.RatingFragment;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The jobs of the events and favourites tabs, from the launcher on the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * One hour in milliseconds, used to step through the timetable's hour headers.
     */
    private static final long HOUR = 3600000L;
    /**
     * Counts the tasks that were submitted through the counting executor and have not finished. It
     * is static because the executor lambda and settle share it across threads.
     */
    private static final AtomicInteger loading = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** The device calendar's events table: a device part, kept in memory here. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * The database is created in memory by onCreate, so each registration of the provider
         * starts with an empty table.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the id, times and deleted flag have declared types. The table name is fixed, so
            // the URI passed to query and insert only matters for the id appended to the returned
            // URI.
            db.execSQL("CREATE TABLE e (_id INTEGER PRIMARY KEY, title, dtstart INTEGER, dtend INTEGER, description,"
                    + " eventLocation, deleted INTEGER DEFAULT 0)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The URI is ignored; selection, arguments and order pass straight to the single
            // table.
            return db.query("e", columns, where, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("e", null, values));
        }

        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            // The row id comes from the URI's last segment, and the where clause and its arguments
            // are ignored. For example, updating CONTENT_URI/5 touches only row 5, while a URI
            // without a numeric last segment makes parseId throw.
            return db.update("e", values, "_id = " + ContentUris.parseId(uri), null);
        }

        @Override public int delete(Uri uri, String where, String[] args) {
            return db.delete("e", "_id = " + ContentUris.parseId(uri), null);
        }

        @Override public String getType(Uri uri) {
            // The provider reports no MIME type for any URI.
            return null;
        }
    }

    /** Counts the running loads, but not the splash screen's timeout. */
    @Before
    public void countLoads() {
        // The real pool is captured before the override so that wrapped tasks still run on
        // background threads.
        Executor pool = AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The stack of the submitting thread is walked at submission time. A task counts as
            // the splash screen's when any class whose name contains SplashScreen is on that
            // stack, and such a task runs uncounted.
            if (StackWalker.getInstance().walk(calls -> calls.anyMatch(call -> call.getClassName().contains("SplashScreen")))) {
                pool.execute(task);
                return;
            }
            // The counter goes up before the hand-off, so settle cannot see zero in the gap
            // between submission and the start of the task.
            loading.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    loading.decrementAndGet();
                }
            });
        });
    }

    @After
    public void resetFilters() {
        // GlobalFilterManager holds its filters statically, so a filter set in one test would
        // otherwise narrow the lists of the next.
        GlobalFilterManager.setTimeFilter(new TimeFilter());
        GlobalFilterManager.setLocationFilter(new LocationFilter());
        GlobalFilterManager.setCategoryFilter(new CategoryFilter());
    }

    /** Idles until no load runs any more. */
    private static void settle() throws InterruptedException {
        // Idling the main looper can deliver results that start further loads, so the outer loop
        // repeats. It ends only when a whole pass of waiting and idling leaves the counter at
        // zero, polling every 5 ms while background loads run.
        do {
            while (loading.get() > 0) {
                Thread.sleep(5);
            }
            idle();
        } while (loading.get() > 0);
    }

    private MainActivity open(int tab) throws Exception {
        // The activity is kept in the field, because view, text, click and the other helpers read
        // from it.
        activity = AppHost.launch(null);
        AppHost.openTab(activity, tab);
        settle();
        return activity;
    }

    private <T extends View> T view(int id) {
        // The id is looked up only inside the view of the fragment that AppHost.current returns
        // for the stored activity.
        return current(activity).getView().findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(current(activity).getView(), id);
    }

    /** The text of view id in each child of the list. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a view of that id, such as rows of another layout, are skipped
            // rather than added as null.
            View found = list.getChildAt(i).findViewById(id);
            if (found != null) {
                texts.add(((TextView) found).getText().toString());
            }
        }
        return texts;
    }

    private List<String> texts(int listId, int id) {
        return texts(view(listId), id);
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    private void click(int id) throws InterruptedException {
        click(view(id));
    }

    private void back() throws InterruptedException {
        activity.onBackPressed();
        settle();
    }

    /** The Music row's cards, in list order. */
    private ViewGroup musicCards() {
        // The first row of the primary list is taken as the Music row, which relies on the
        // category order asserted in the first test.
        return ((ViewGroup) view(R.id.primary_recycler_view)).getChildAt(0).findViewById(R.id.horizontal_eventdate_card_recycler_view);
    }

    private void syncAndPull() throws Exception {
        // The order matters: the menu item requests a sync, runRequestedSyncs performs it, and
        // only then does the pull reload the list from the updated store.
        shadowOf(activity).clickMenuItem(R.id.nav_refresh);
        SyncHost.runRequestedSyncs();
        AppHost.pull(view(R.id.swiperefresh));
        settle();
    }

    /** Start and end of an event date as the app stored them. */
    private static Date[] times(String eventDateId) {
        // The Realm is closed by try-with-resources after the dates have been read. The method
        // returns null when no date of the owning event has the given id.
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            for (Object date : DatabaseInterfaces.getEventInterface().getEventByEventDateId(realm, eventDateId).getEventDates()) {
                if (((EventDate) date).getId().equals(eventDateId)) {
                    return new Date[]{((EventDate) date).getStartTime(), ((EventDate) date).getEndTime()};
                }
            }
        }
        return null;
    }

    private Intent started() {
        // Each call consumes one recorded intent, so successive calls return the activities in the
        // order they were started, and null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void timetable(boolean on) throws InterruptedException {
        ((CompoundButton) activity.findViewById(R.id.switch_appbar)).setChecked(on);
        settle();
    }

    private List<String> rows() {
        return texts(R.id.viewgroup_timetable_locationtitles, R.id.textview_timetable_locationtitle);
    }

    private List<String> items() {
        return texts(view(R.id.viewgroup_timetable_content), R.id.textview_timetable_title);
    }

    private Cursor calendar() {
        // Rows are returned ordered by start time, with the title, start and end columns in that
        // order, as the sync test reads them.
        return app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{"title", "dtstart", "dtend"},
                null, null, "dtstart");
    }

    /**
     * The row is inserted directly through the resolver to stand for the entry that the calendar
     * app would create from the insert intent.
     */
    private void addToCalendar(String title, Date[] times) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("dtstart", times[0].getTime());
        values.put("dtend", times[1].getTime());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    @Test
    public void eventsTabShowsDatesByCategoryAndFollowsAPull() throws Exception {
        open(R.id.nav_events);
        assertEquals(asList("Music", "Talks"), texts(R.id.primary_recycler_view, R.id.title));
        // The talk appears among the Music cards as well as in the Talks row, so a date is shown
        // under each of its event's categories.
        assertEquals(asList("Town Hall", "Riverside Stage", "Town Hall"), texts(musicCards(), R.id.location));
        assertEquals(asList("Jazz Evening", "Jazz Evening", "Local Business Talk"), texts(musicCards(), R.id.name));

        click(((ViewGroup) view(R.id.primary_recycler_view)).getChildAt(1).findViewById(R.id.allEventsForCatagory));
        assertTrue(current(activity) instanceof EventsFilteredFragment);
        assertEquals("Talks", text(R.id.caption));
        assertEquals(asList("Local Business Talk"), texts(R.id.recycler_view, R.id.name));
        back();

        // Renaming ev1 and deleting ev2 on the server removes the Talks row and leaves only ev1's
        // two dates, under the new name, in the Music row.
        AppHost.server.changeEvent("ev1", "Jazz Night");
        AppHost.server.deleteEvent("ev2");
        syncAndPull();
        assertEquals(asList("Music"), texts(R.id.primary_recycler_view, R.id.title));
        assertEquals(asList("Jazz Night", "Jazz Night"), texts(musicCards(), R.id.name));
        assertEquals(View.GONE, view(R.id.view_no_results).getVisibility());

        // Once the last event is deleted, the list is empty and the no-results view becomes
        // visible.
        AppHost.server.deleteEvent("ev1");
        syncAndPull();
        assertEquals(View.VISIBLE, view(R.id.view_no_results).getVisibility());
    }

    @Test
    public void timetableShowsADayByLocationAndOpensATappedDate() throws Exception {
        open(R.id.nav_events);
        timetable(true);
        // The timetable is a child fragment placed in the events fragment's container.
        assertTrue(current(activity).getChildFragmentManager().findFragmentById(R.id.fragment_events) instanceof EventsTimetableFragment);
        assertEquals(TimeUtil.toDateAndMonth(new Date()), text(R.id.daypicker_date));
        assertTrue(rows().contains("Town Hall"));
        assertFalse(items().contains("Local Business Talk"));
        Date dayStart = TimeUtil.getStart(new Date());
        // The first hour header is one hour before the hour of ed1's start, but no earlier than
        // one hour before today's midnight. For example, a start at 19:30 truncates to 19:00 and
        // gives 18:00. A start at 23:10 the day before gives 22:00 that day, which loses to 23:00,
        // one hour before midnight, so 23:00 is expected.
        Date first = new Date(Math.max(TimeUtil.truncateToHour(times("ed1")[0]).getTime() - HOUR, dayStart.getTime() - HOUR));
        List<String> hours = texts(R.id.viewgroup_timetable_timeline, R.id.textview_timetable_timelineheader_time);
        assertEquals(asList(TimeUtil.getTime(app, first), TimeUtil.getTime(app, new Date(first.getTime() + HOUR))), hours.subList(0, 2));

        click(R.id.daypicker_next);
        assertTrue(rows().contains("Riverside Stage"));
        click(R.id.daypicker_prev);
        assertEquals(TimeUtil.toDateAndMonth(new Date()), text(R.id.daypicker_date));

        // Tapping the date opens a picker; the date set here is two days ahead, and the talk is
        // expected on that day.
        click(R.id.daypicker_date);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(TimeUtil.toDateAndMonth(day.getTime()), text(R.id.daypicker_date));
        ViewGroup content = view(R.id.viewgroup_timetable_content);
        // The timetable entry's index in the content group is found through its title, and tapping
        // it opens the details of ed3.
        click(content.getChildAt(items().indexOf("Local Business Talk")));
        assertEquals("ed3", ((EventFragment) current(activity)).getEventDateId());
    }

    @Test
    public void detailsShowTheDateWithItsLocationAndOfferItsActions() throws Exception {
        open(R.id.nav_events);
        click(musicCards().getChildAt(2));
        Date[] times = times("ed3");
        assertEquals("Local Business Talk", text(R.id.title));
        // Day and month come from separate views, so they are joined with a space to compare them
        // with the stored start.
        assertEquals(TimeUtil.getDay(app, times[0]) + " " + TimeUtil.getMonth(app, times[0]), text(R.id.day) + " " + text(R.id.month));
        assertEquals(TimeUtil.getRange(app, times[0], times[1]), text(R.id.time));
        assertEquals("How small shops thrive.", text(R.id.description));
        assertEquals("Town Hall|Rathausplatz 1, 10178 Berlin|+49 30 1000004|Accessible without steps", text(R.id.location_title) + "|"
                + text(R.id.location_address) + "|" + text(R.id.textview_phone) + "|" + text(R.id.disability_access));
        assertEquals("Free entry", text(R.id.pricing));
        click(R.id.pricing);
        assertEquals("https://example.org/tickets", started().getDataString());
        click(R.id.homepage);
        assertEquals("https://example.org/talks", started().getDataString());
        assertEquals(asList("Anna Example", "Ben Sample"), texts(R.id.eventdate_speakers_recyclerview, R.id.speaker_name));
        click(((ViewGroup) view(R.id.eventdate_speakers_recyclerview)).getChildAt(1));
        assertEquals("https://example.org/ben", started().getDataString());
        // ed3's event has no other date, so the other-dates section is hidden; for ed1 it lists
        // the day of ed2.
        assertEquals(View.GONE, view(R.id.eventdate_calendars_parent).getVisibility());

        click(R.id.share_button);
        assertEquals("Look at this event: https://thankslocals.example/eventdates/ed3", started().getStringExtra(Intent.EXTRA_TEXT));
        List<Marker> markers = AppHost.map(current(activity).getChildFragmentManager().findFragmentById(R.id.fragment_event)).getMarkers();
        assertEquals(52.519, markers.get(0).getPosition().latitude, 1e-9);
        // The permission is granted before the tap, but the fix arrives only afterwards. The
        // directions intent therefore appears only after the settle that follows the fix, starting
        // from that fix and ending at the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(R.id.nav_button);
        AppHost.fix(52.5, 13.4);
        settle();
        Intent directions = started();
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        assertTrue(directions.getDataString(), directions.getDataString().contains("saddr=52.5,13.4(Start)&daddr=52.519,13.407"));

        assertEquals(asList("Jazz Evening"), texts(R.id.related_eventdates_recyclerview, R.id.name));
        click(((ViewGroup) view(R.id.related_eventdates_recyclerview)).getChildAt(0));
        assertEquals("ed1", ((EventFragment) current(activity)).getEventDateId());
        assertEquals(asList(TimeUtil.getDay(app, times("ed2")[0])), texts(R.id.eventdate_calendars_recyclerview, R.id.day));

        click(R.id.eventdate_rating_button);
        assertTrue(current(activity) instanceof RatingFragment);
        // The rating fragment receives the id of the date it was opened from as an argument.
        assertEquals("ed1", current(activity).getArguments().getString("ARGS_ENTITY_ID"));
    }

    @Test
    public void pausingDuringTheLocationSettingsCheckLeavesNoLocationUpdates() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start(AppHost.splash(null));
        activity = controller.get();
        AppHost.openTab(activity, R.id.nav_events);
        settle();
        click(musicCards().getChildAt(2));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The navigation tap starts the location flow. The activity is paused before any fix
        // arrives, and a fix delivered afterwards must leave no listener registered with the
        // location manager.
        view(R.id.nav_button).performClick();
        controller.pause();
        settle();
        AppHost.fix(52.5, 13.4);
        settle();
        assertEquals(0, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
    }

    @Test
    public void favouriteExportsTheDateAndUnmarkingRemovesIt() throws Exception {
        // Registering the provider under the calendar authority makes the app's resolver calls
        // reach the in-memory table.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        open(R.id.nav_events);
        click(musicCards().getChildAt(0).findViewById(R.id.toggleimagebutton_favorite));
        assertTrue(FavoriteManager.getEventFavoriteManager().isFavorite("ed1"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add this event to your calendar?", shadowOf(confirm).getMessage());
        // The first positive click records a permission request for read and write calendar
        // access.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), asList(request.requestedPermissions));
        // A second click on the same button starts the system's permission request activity.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int[2] holds two zeros, which equal PERMISSION_GRANTED, so both calendar
        // permissions are reported as granted. That result leads to the insert intent carrying the
        // stored start and end of ed1.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        Intent insert = started();
        Date[] times = times("ed1");
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Jazz Evening " + times[0].getTime() + " " + times[1].getTime(), insert.getStringExtra("title") + " "
                + insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) + " " + insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        addToCalendar("Jazz Evening", times);

        AppHost.openTab(activity, R.id.nav_favorites);
        settle();
        assertEquals(asList("Town Hall"), texts(R.id.recycler_view, R.id.location));
        timetable(true);
        assertEquals(asList("Jazz Evening"), items());
        // Two days ahead there is no favourite date, so the no-results view shows.
        click(R.id.daypicker_next);
        click(R.id.daypicker_next);
        assertEquals(View.VISIBLE, view(R.id.view_no_results).getVisibility());
        timetable(false);

        // Unmarking the favourite also removes the matching entry from the device calendar, which
        // leaves the table empty.
        click(((ViewGroup) view(R.id.recycler_view)).getChildAt(0).findViewById(R.id.toggleimagebutton_favorite));
        assertFalse(FavoriteManager.getEventFavoriteManager().isFavorite("ed1"));
        assertEquals(0, calendar().getCount());

        // With an entry already in the calendar, marking the date again adds it without a new
        // prompt, so the latest dialog is still the first confirm.
        addToCalendar("Jazz Evening", times);
        click(((ViewGroup) view(R.id.recycler_view)).getChildAt(0).findViewById(R.id.toggleimagebutton_favorite));
        assertTrue(FavoriteManager.getEventFavoriteManager().isFavorite("ed1"));
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void syncUpdatesExportedDatesOfChangedEventsAndDeletesThoseOfDeletedOnes() throws Exception {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // Calendar permissions are granted up front, so the sync may read and change the exported
        // entries.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        open(R.id.nav_events);
        addToCalendar("Jazz Evening", times("ed2"));
        addToCalendar("Local Business Talk", times("ed3"));
        AppHost.server.changeEvent("ev1", "Jazz Night");
        AppHost.server.deleteEvent("ev2");
        shadowOf(activity).clickMenuItem(R.id.nav_refresh);
        SyncHost.runRequestedSyncs();
        Cursor entries = calendar();
        // The sync renames the entry of ed2, whose event changed, and deletes the entry of ed3,
        // whose event is gone. The start time of the remaining entry stays as stored.
        assertEquals(1, entries.getCount());
        entries.moveToFirst();
        assertEquals("Jazz Night " + times("ed2")[0].getTime(), entries.getString(0) + " " + entries.getLong(1));
    }

    @Test
    public void filtersNarrowTheListsAndResetClearsThem() throws Exception {
        open(R.id.nav_events);
        View badge = view(R.id.notification_badge_parent);
        assertEquals(View.GONE, badge.getVisibility());
        click(R.id.filter_button);
        // The date switch opens a picker; five days ahead is a day without events, so the list
        // becomes empty and the filter badge shows.
        click(R.id.switch_date);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(TimeUtil.getDate(app, day.getTime()), ((TextView) view(R.id.switch_date)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_finished);
        settle();
        assertEquals(View.VISIBLE, view(R.id.view_no_results).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.notification_badge_parent).getVisibility());

        click(R.id.filter_button);
        click(R.id.reset_filters_button);
        ViewGroup filters = view(R.id.recycler_view);
        // The fourth row of the filter list is selected, which leaves one of two entries chosen,
        // as the (1/2) count shows.
        click(filters.getChildAt(3));
        assertEquals("(1/2)", text(R.id.count));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Walking mode needs a fix, so the permission is granted first and the fix is delivered
        // afterwards. The last-updated value then becomes visible.
        click(R.id.tb_walk);
        AppHost.fix(52.525, 13.4);
        settle();
        assertEquals(View.VISIBLE, view(R.id.last_updated_value).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_finished);
        settle();
        assertEquals(asList("Talks"), texts(R.id.primary_recycler_view, R.id.title));
        ViewGroup talks = ((ViewGroup) view(R.id.primary_recycler_view)).getChildAt(0).findViewById(R.id.horizontal_eventdate_card_recycler_view);
        assertEquals(asList("Town Hall"), texts(talks, R.id.location));

        click(R.id.filter_button);
        // Selecting all entries again and switching to bike mode brings back all three Music
        // cards.
        click(R.id.button_all);
        assertEquals("(2/2)", text(R.id.count));
        click(R.id.tb_bike);
        shadowOf(activity).clickMenuItem(R.id.action_finished);
        settle();
        assertEquals(asList("Town Hall", "Riverside Stage", "Town Hall"), texts(musicCards(), R.id.location));
        click(R.id.filter_button);
        // After a reset, the badge hides, because no filter is active any more.
        click(R.id.reset_filters_button);
        shadowOf(activity).clickMenuItem(R.id.action_finished);
        settle();
        assertEquals(View.GONE, view(R.id.notification_badge_parent).getVisibility());
    }

    @Test
    public void searchListsEachEventOnceBySectionAndOpensADate() throws Exception {
        open(R.id.nav_events);
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
        item.expandActionView();
        settle();
        SearchView search = (SearchView) item.getActionView();
        search.setIconified(false);
        String[] queries = {"jazz", "uferweg", "eva", "anna"};
        // Each expected string is the section headers joined by ": " followed by the titles joined
        // by ", ". For example, the Locations entry means one header with two titles, and each
        // event is listed only once.
        String[] found = {"Events: Jazz Evening", "Locations: Local Business Talk, Jazz Evening", "Organizers: Jazz Evening",
                "Speakers: Local Business Talk"};
        ViewGroup results = view(R.id.search_recycler);
        for (int i = 0; i < queries.length; i++) {
            search.setQuery(queries[i], false);
            settle();
            assertEquals(found[i], String.join(": ", texts(results, R.id.section_header_text)) + ": "
                    + String.join(", ", texts(results, R.id.textview_eventsearchresult_title)));
        }
        Date[] ed3 = times("ed3");
        Date[] ed4 = times("ed4");
        // The first result's dates line lists ed4's start before ed3's, in the form that
        // makeDateList builds for that order.
        assertEquals(TimeUtil.makeDateList(asList(ed4[0], ed3[0])), text(results, R.id.textview_eventsearchresult_dates));
        click(results.getChildAt(1));
        assertEquals("Local Business Talk", text(R.id.title));
    }

    @Test
    public void aLinkToAnEventDateOpensItsDetailsWhileTheAppRuns() throws Exception {
        MainActivity first = open(R.id.nav_events);
        // A second launch with a link to ed4 happens while the first activity still runs.
        activity = AppHost.launch("https://thankslocals.example/eventdates/ed4");
        settle();
        assertEquals("ed4", ((EventFragment) current(activity)).getEventDateId());
        assertEquals("Local Business Talk", text(R.id.title));
        // ed4 lies in the past, so its time shows as Expired.
        assertEquals("Expired", text(R.id.time));
        back();
        // Going back from the linked details lands on the events list. The first activity's list
        // fragment must still be attached to that activity's own window.
        assertTrue(current(activity) instanceof EventsFragment);
        Fragment firstList = current(first).getChildFragmentManager().findFragmentById(R.id.fragment_events);
        assertSame(first.getWindow().getDecorView(), firstList.getView().getRootView());
    }
}
