/*
 * Drives the app's main screen under Robolectric, mostly through AppHost's helpers, which start it
 * via the splash screen, open bottom-bar tabs and let pending work run. Each test starts its own
 * activity and then asserts on what AppHost.current reports as the shown fragment. tabChecked and
 * upShown read their answers from the bottom navigation menu and the action bar, not from the
 * activity's own fields. Tests that click, press back or pick a menu item call idle before
 * asserting, so the work those actions post has run. Activities, intents and dialogs they start
 * are read back through Robolectric's shadows.
 */
package de.fenvovex.thankslocals.activities;

import static de.fenvovex.thankslocals.AppHost.current;
import static de.fenvovex.thankslocals.AppHost.idle;
import static de.fenvovex.thankslocals.AppHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CompoundButton;

import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.activities.settings.SettingsActivity;
import de.fenvovex.thankslocals.datasync.GenericAccountService;
import de.fenvovex.thankslocals.datasync.SyncCategory;
import de.fenvovex.thankslocals.fragments.CouponsFragment;
import de.fenvovex.thankslocals.fragments.MapFragment;
import de.fenvovex.thankslocals.fragments.RadioFragment;
import de.fenvovex.thankslocals.fragments.WebViewFragment;
import de.fenvovex.thankslocals.fragments.events.EventsFavoritesFragment;
import de.fenvovex.thankslocals.fragments.events.EventsFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, the tabs, back, the app bar's menu and the settings, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Finds the item with the given id in the bottom navigation menu and returns its checked flag.
     * The id must belong to that menu, or findItem returns null and this throws.
     */
    private static boolean tabChecked(MainActivity activity, int navId) {
        return ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).getMenu().findItem(navId).isChecked();
    }

    /**
     * Masks the action bar's display options with DISPLAY_HOME_AS_UP, so a nonzero result means
     * the up arrow is showing, as it is above a tab's root.
     */
    private static boolean upShown(MainActivity activity) {
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * The splash must finish and hand over to MainActivity. The map tab must be current and
     * checked, and the map AppHost reads must carry three markers from the synced data.
     */
    @Test
    public void startOpensTheMapWithTheServersDataAfterTheSync() throws Exception {
        SplashScreenActivity splash = AppHost.splash(null);
        MainActivity activity = AppHost.follow(splash);
        assertTrue(splash.isFinishing());
        assertTrue(current(activity) instanceof MapFragment);
        assertTrue(tabChecked(activity, R.id.nav_map));
        assertEquals(3, AppHost.map(current(activity)).getMarkers().size());
    }

    @Test
    public void leavingTheSplashDuringTheSyncOpensNothingLater() throws Exception {
        // Queues AsyncTask work instead of running it, so the splash's tasks can be run by hand
        // after the activity is gone.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // As Android 14 does, refuse a receiver registered without saying whether other apps may send to it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        ActivityController<SplashScreenActivity> splash;
        // The property is cleared in finally so it cannot leak into later tests, even if setup
        // throws.
        try {
            splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // The splash goes through pause, stop and destroy before any queued task runs, so every
        // task finds a destroyed activity.
        splash.pause().stop().destroy();
        tasks.forEach(Runnable::run); // the 60 s timeout among them
        idle();
        // None of the late tasks may start an activity from the dead splash.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineStartOpensTheMapAtOnce() throws Exception {
        // Without a server, the map opens at once with no markers, and no device gets registered
        // at the server.
        MainActivity activity = AppHost.launchOffline();
        assertTrue(current(activity) instanceof MapFragment);
        assertTrue(tabChecked(activity, R.id.nav_map));
        assertTrue(AppHost.map(current(activity)).getMarkers().isEmpty());
        assertTrue(AppHost.server.devices().isEmpty());
    }

    @Test
    public void eachTabOpensItsRoot() throws Exception {
        MainActivity activity = AppHost.launch(null);
        // tabs and roots are parallel arrays: roots[i] is the fragment class expected after
        // opening tabs[i]. The map tab is left out because the launch has already opened it.
        int[] tabs = {R.id.nav_events, R.id.nav_favorites, R.id.nav_content, R.id.nav_radio};
        Class<?>[] roots = {EventsFragment.class, EventsFavoritesFragment.class, WebViewFragment.class, RadioFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            openTab(activity, tabs[i]);
            assertEquals(roots[i], current(activity).getClass());
            assertTrue(tabChecked(activity, tabs[i]));
        }
        // Cutting the client API path off the server's base URL gives the site root that the web
        // pages are loaded from.
        String root = AppHost.server.url().replace("/api/client/v1", "");
        // After the loop the radio tab is current, so its arguments hold root + /radio. Returning
        // to the content tab must show root + /news.
        assertEquals(root + "/radio", current(activity).getArguments().getString("EXTRA_URL"));
        openTab(activity, R.id.nav_content);
        assertEquals(root + "/news", current(activity).getArguments().getString("EXTRA_URL"));
    }

    @Test
    public void recreationKeepsTheOpenTabCheckedInTheBottomBar() throws Exception {
        // AppHost.start returns the controller itself, which recreate needs.
        ActivityController<MainActivity> controller = AppHost.start(AppHost.splash(null));
        openTab(controller.get(), R.id.nav_events);
        // recreate replaces the activity with a new one built from saved state. The new one must
        // keep the events tab checked rather than fall back to the map.
        MainActivity activity = controller.recreate().get();
        idle();
        assertTrue(current(activity) instanceof EventsFragment);
        assertTrue(tabChecked(activity, R.id.nav_events));
        assertFalse(tabChecked(activity, R.id.nav_map));
        // Switching back shows that the restored bar still drives navigation.
        openTab(activity, R.id.nav_map);
        assertTrue(current(activity) instanceof MapFragment);
        assertTrue(tabChecked(activity, R.id.nav_map));
    }

    @Test
    public void backWalksTheTabsStackThenTheTabHistory() throws Exception {
        MainActivity activity = AppHost.launch(null);
        Fragment map = current(activity);
        // Opening coupons from the map pushes a second fragment on the map tab, which turns the up
        // arrow on.
        map.getView().findViewById(R.id.button_new_coupons).performClick();
        idle();
        assertTrue(current(activity) instanceof CouponsFragment);
        assertTrue(upShown(activity));
        openTab(activity, R.id.nav_events);

        // The first back returns to the map tab with its stack intact, so coupons is still on top.
        activity.onBackPressed();
        idle();
        assertTrue(tabChecked(activity, R.id.nav_map));
        assertTrue(current(activity) instanceof CouponsFragment);
        // The second back pops coupons. What remains is the very same map fragment instance, with
        // no up arrow.
        activity.onBackPressed();
        idle();
        assertSame(map, current(activity));
        assertFalse(upShown(activity));
        // At the map's root, with nothing left to pop or return to, back must not finish the
        // activity.
        activity.onBackPressed();
        idle();
        assertSame(map, current(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsKeepTheTrackingOptInAndTrackingObeysIt() throws Exception {
        MainActivity activity = AppHost.launch(null);
        // An exception tracked before the opt-in must write nothing under the GAv4 log tag.
        TrackerFactory.getInstance().trackException("No push token", true);
        assertTrue(ShadowLog.getLogsForTag("GAv4").isEmpty());
        // The menu item only starts SettingsActivity. The test builds that activity itself from
        // the captured intent.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        CompoundButton tracking = settings.findViewById(R.id.switch_tracking);
        assertFalse(tracking.isChecked());
        // Flipping the switch must be stored: a second SettingsActivity built from the same intent
        // shows it checked, and GAv4 log lines appear.
        tracking.performClick();
        settings.finish();

        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_tracking)).isChecked());
        assertFalse(ShadowLog.getLogsForTag("GAv4").isEmpty());

        // The licences text opens a dialog. The WebView inside it must have loaded the bundled
        // asset page.
        settings.findViewById(R.id.textview_licences).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView licences = (WebView) AppHost.find(dialog.getWindow().getDecorView(), WebView.class::isInstance);
        assertEquals("file:///android_asset/index.html", shadowOf(licences).getLastLoadedUrl());
    }

    @Test
    public void contactMailsTheBrandAndRefreshRequestsAFullSync() throws Exception {
        MainActivity activity = AppHost.launch(null);
        // Contact starts a SENDTO intent whose address and subject are checked below.
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@thankslocals.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback on Thanks Locals", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Refresh must request a sync on the app's account whose extras name every SyncCategory,
        // so nothing is left out.
        shadowOf(activity).clickMenuItem(R.id.nav_refresh);
        Bundle extras = ShadowContentResolver.getStatus(GenericAccountService.GetAccount(),
                "de.fenvovex.thankslocals.thanks.prod.datasync").syncExtras;
        for (SyncCategory category : SyncCategory.values()) {
            assertTrue(category.name(), extras.containsKey(category.name()));
        }
    }
}
