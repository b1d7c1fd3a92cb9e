package de.fenvovex.thankslocals;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.activities.SplashScreenActivity;
import de.fenvovex.thankslocals.fragments.navigation.FragmentNavigationController;
import de.fenvovex.thankslocals.server.BackendServer;
import de.fenvovex.thankslocals.thanks.R;

import java.time.Duration;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric as the launcher and the system do: a fresh backend replacement,
 * the splash screen, the syncs it requests (through SyncHost), then the MainActivity it opens.
 */
public final class AppHost {
    /** The backend replacement of this test's launches, started with its initial data at the first one. */
    public static BackendServer server;
    /**
     * Robolectric gives each test a new Application, so a change in it marks a test's first
     * launch.
     */
    private static Application app;

    /** Starts the splash screen as the launcher does (link, or null, is the VIEW data); a test's first
     * launch stops the last test's server and starts a fresh one. */
    public static SplashScreenActivity splash(String link) throws Exception {
        if (app != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            server = SyncHost.startServer();
            app = RuntimeEnvironment.getApplication();
            // A fresh process: no activity of an earlier test counts as visible.
            ReflectionHelpers.setStaticField(ThanksApplication.class, "visibleActivities", new LinkedList<Activity>());
        }
        // No link means the launcher's MAIN intent. A link means a browsable VIEW intent carrying
        // it as data.
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** Runs the syncs requested so far, then follows the splash into the MainActivity it started. */
    public static MainActivity follow(SplashScreenActivity splash) throws Exception {
        return start(splash).get();
    }

    /** As follow, but hands over the MainActivity's controller (to pause or recreate it). */
    public static ActivityController<MainActivity> start(SplashScreenActivity splash) throws Exception {
        // Order matters: the splash's requested syncs run first, then the looper idles so the
        // splash can react and start MainActivity, which is then read off.
        SyncHost.runRequestedSyncs();
        idle();
        Intent main = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        idle();
        return controller;
    }

    /** Launches with the server (and link as VIEW data, or null); MainActivity after the first sync. */
    public static MainActivity launch(String link) throws Exception {
        return follow(splash(link));
    }

    /** Launches with no network: the splash opens MainActivity without a sync. */
    public static MainActivity launchOffline() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Without mobile and wifi info the app sees no network.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        return launch(null);
    }

    /** Taps the bottom bar's tab navId and idles. */
    public static void openTab(MainActivity activity, int navId) {
        activity.findViewById(navId).performClick();
        idle();
    }

    /** The fragment on top of the current tab's stack. */
    public static Fragment current(MainActivity activity) {
        // Read by field name, so renaming that field in MainActivity breaks this.
        FragmentNavigationController controller = ReflectionHelpers.getField(activity, "fragmentNavigationController");
        return controller.getCurrentFragment();
    }

    /** The GoogleMap of the map fragment (R.id.map) in parent. */
    public static GoogleMap map(Fragment parent) {
        // The array lets the callback hand the map out. It is only delivered once the looper
        // idles, and stays null if it never is.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) parent.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** The map's marker at latitude, or null. */
    public static Marker marker(GoogleMap map, double latitude) {
        for (Marker marker : map.getMarkers()) {
            // Exact comparison: pass the very latitude the marker was placed at.
            if (marker.getPosition().latitude == latitude) {
                return marker;
            }
        }
        return null;
    }

    /** Pulls the SwipeRefreshLayout down to refresh (down at y 10, moved to and up at y 190), then idles. */
    public static void pull(View layout) {
        // Each row is an action and a y; x stays at 10, so the pull covers 180 px.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 190}, {MotionEvent.ACTION_UP, 190}};
        for (int[] move : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
        }
        idle();
    }

    /** Reports a GPS fix at latitude, longitude, as the device does. */
    public static void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the shadowed LocationManager to whoever listens for GPS updates.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** The first view under root (depth first) that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The loop condition stops at views that are not groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper in steps of 100 ms while background work (loads, camera) runs, until condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 100 ms looper time plus 20 ms real sleep, so 50 s of looper time
        // and at least 10 s real time before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // idleFor only advances the main looper's clock. The real sleep gives background
            // threads time to finish.
            Thread.sleep(20);
        }
        fail("condition not met");
    }
}
