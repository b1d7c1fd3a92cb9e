/*
 * Runs the app's sync jobs against a BackendServer that SyncHost starts before each test and stops
 * after it. The tests then check the Realm database, what the server recorded, and the
 * SyncStateChanged broadcasts. Each sync is requested as the app requests it, through
 * SyncUtils.TriggerRefresh or a service. SyncHost.runRequestedSyncs then runs the pending requests
 * and returns how many ran. Between syncs the server helpers change or delete coupons, forget
 * history or fail with a status, so a first full sync can be compared with later partial or
 * failing ones.
 */
package de.fenvovex.thankslocals.datasync;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;
import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.SyncHost;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.datamanagement.SharedPreferencesDeviceManager;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.images.converter.RoundImage;
import de.fenvovex.thankslocals.pushnotifications.MyFirebaseMessagingService;
import de.fenvovex.thankslocals.server.BackendServer;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The sync jobs against the backend replacement, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The Robolectric application whose broadcasts and started services the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = SyncHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With no categories given it passes every SyncCategory value, so sync("X") is a full sync. In
     * every case exactly one sync must run.
     */
    private void sync(String sender, SyncCategory... categories) throws Exception {
        SyncUtils.TriggerRefresh(sender, categories.length == 0 ? SyncCategory.values() : categories);
        assertEquals(1, SyncHost.runRequestedSyncs());
    }

    /** The new states broadcast since the last call. */
    private List<String> states() {
        List<String> states = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only SyncStateChanged broadcasts count, each adding its EXTRA_NEWSTATE in the order
            // it was sent.
            if ("SyncStateChanged".equals(intent.getAction())) {
                states.add(intent.getStringExtra("EXTRA_NEWSTATE"));
            }
        }
        // Clearing the record makes each call start where the last one ended. Tests call states()
        // once just to drop the states of an earlier sync.
        shadowOf(app).clearBroadcastIntents();
        return states;
    }

    /**
     * Sorts the ids so comparisons do not depend on the order the database returns rows. Any
     * element that is not an UpdateableEntity fails the cast.
     */
    private static List<String> ids(Collection<?> entities) {
        List<String> ids = new ArrayList<>();
        for (Object entity : entities) {
            ids.add(((UpdateableEntity) entity).getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * Each helper opens its own Realm and closes it through try-with-resources.
     */
    private static List<String> couponIds() {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            return ids(DatabaseInterfaces.getCouponInterface().getAll(realm));
        }
    }

    private static String couponTitle(String id) {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            return ((Coupon) DatabaseInterfaces.getCouponInterface().get(realm, id)).getTitle();
        }
    }

    @Test
    public void fullSyncFillsDatabaseAndBroadcastsEachState() throws Exception {
        sync("SplashScreenActivity");

        // The adapter must broadcast one state per step, from ENTRYPOINT to IDLE, in exactly this
        // order.
        assertEquals(asList("ENTRYPOINT", "DEVICE_REGISTRATION", "REDEMPTIONS", "RATINGS", "RECEIVE_REDEMPTIONS",
                "COUPONS", "EVENTS", "EVENTLOCATIONS", "PERSONS", "IDLE"), states());
        // The device id kept in shared preferences must be one the server has registered.
        assertTrue(server.devices().containsKey(new SharedPreferencesDeviceManager(app).getDeviceId()));
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            assertEquals("thankslocals", DatabaseInterfaces.getEntryPointInterface().getEntryPoint(realm).getBrand().getId());
            assertEquals(asList("c1", "c2", "c3", "c4", "c5", "c6"), ids(DatabaseInterfaces.getCouponInterface().getAll(realm)));
            assertEquals(asList("ev1", "ev2"), ids(DatabaseInterfaces.getEventInterface().getAll(realm)));
            assertEquals(asList("bl1", "bl2", "bl3", "el1", "el2"), ids(DatabaseInterfaces.getLocationInterface().getAll(realm)));
            assertEquals(asList("p1", "p2"), ids(DatabaseInterfaces.getPersonDatabaseInterface().getAll(realm)));
        }
    }

    @Test
    public void secondSyncFetchesOnlyChanges() throws Exception {
        sync("SplashScreenActivity");
        server.changeCoupon("c2", "20% off bread");
        server.deleteCoupon("c6");

        // The second sync runs from another sender and has to apply only the change and the
        // deletion.
        sync("AppBarFragment");

        // A full list never names deleted coupons: c6 is gone only because the delta said so.
        assertEquals(asList("c1", "c2", "c3", "c4", "c5"), couponIds());
        assertEquals("20% off bread", couponTitle("c2"));
    }

    @Test
    public void goneReloadsTheTableInFull() throws Exception {
        sync("SplashScreenActivity");
        server.deleteCoupon("c3");
        // With its history forgotten, the server is asked by a coupons-only sync. c3 still ends up
        // gone because the table is reloaded from the full list the server now holds.
        server.forgetHistory();

        sync("MyFirebaseMesService", SyncCategory.GET_COUPONS);

        assertEquals(asList("c1", "c2", "c4", "c5", "c6"), couponIds());
    }

    @Test
    public void pushWithCouponFlagSyncsOnlyCoupons() throws Exception {
        sync("SplashScreenActivity");
        // Discards the first sync's states so the push's states can be compared alone.
        states();
        server.changeCoupon("c1", "Free tea with any cake");

        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("coupon", "true");
        // The push intent goes straight to the messaging service's start command. Its coupon extra
        // must cause exactly one requested sync.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals(1, SyncHost.runRequestedSyncs());

        // Locations come along with coupons, as the adapter always does.
        assertEquals(asList("COUPONS", "EVENTLOCATIONS", "IDLE"), states());
        assertEquals("Free tea with any cake", couponTitle("c1"));
    }

    @Test
    public void aPostedRedemptionIsMarkedSubmitted() throws Exception {
        sync("SplashScreenActivity");
        // The redemption is stored locally and reaches the server only with the POST_REDEMPTIONS
        // sync. Afterwards the query for c1 with false must come back empty.
        CouponManager.redeem("c1", new Date());

        sync("ScanActivity", SyncCategory.POST_REDEMPTIONS);

        assertEquals(1, server.redemptions(new SharedPreferencesDeviceManager(app).getDeviceId()).size());
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            assertTrue(DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, "c1", false).isEmpty());
        }
    }

    @Test
    public void cyclicRefreshSyncsWhileTheLastSyncSucceeded() throws Exception {
        SyncOnceService.startCyclicRefreshIfNecessary(app);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 5 * 60 * 1000 ms is a five-minute repeat interval.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());

        // The second sync fails, so the third alarm finds periodic sync disabled.
        for (int expected : new int[] {1, 1, 0}) {
            // Fires the alarm's PendingIntent, builds SyncOnceService from the service intent it
            // started and handles it directly. failWith runs after each round, so the first round
            // syncs against a healthy server and only later rounds meet the 500.
            alarm.operation.send();
            Intent fired = shadowOf(app).getNextStartedService();
            Robolectric.buildService(SyncOnceService.class, fired).create().get().onHandleIntent(fired);
            assertEquals(expected, SyncHost.runRequestedSyncs());
            server.failWith(500);
        }

        // Stopping the cyclic refresh must leave no alarm scheduled.
        SyncOnceService.stopCyclicRefresh(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void couponIconIsDownloadedAndCached() throws Exception {
        sync("SplashScreenActivity");

        // The first load downloads the icon. The second runs while the server answers 500, so it
        // can only succeed from the cache.
        assertTrue(loadCouponIcon() instanceof RoundImage);
        server.failWith(500);
        assertTrue(loadCouponIcon() instanceof RoundImage);
    }

    private Object loadCouponIcon() throws InterruptedException {
        // A fresh view on each call keeps a drawable from an earlier load from passing the check.
        // The method returns once waitFor sees a RoundImage.
        AppCompatImageView view = new AppCompatImageView(app, null);
        ImageUpdater.getInstance().setCouponIcon(view, R.drawable.ic_coupon_inserts, "c1", null);
        AppHost.waitFor(() -> view.getDrawable() instanceof RoundImage);
        return view.getDrawable();
    }

    @Test
    public void serverErrorLeavesTheDatabaseAsItWas() throws Exception {
        sync("SplashScreenActivity");
        states();
        server.changeCoupon("c2", "20% off bread");
        server.deleteCoupon("c6");
        server.failWith(500);

        sync("AppBarFragment");

        // The failed sync gets past ENTRYPOINT and goes straight to IDLE. All six coupons and c2's
        // first-sync title must survive, with neither the pending change nor the deletion applied.
        assertEquals(asList("ENTRYPOINT", "IDLE"), states());
        assertEquals(asList("c1", "c2", "c3", "c4", "c5", "c6"), couponIds());
        assertEquals("10% off bread", couponTitle("c2"));
    }
}
