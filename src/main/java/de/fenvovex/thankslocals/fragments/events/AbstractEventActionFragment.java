/*
 * Base fragment for event screens that carries out their actions: getting the device location for
 * a waiting callback or for map navigation, loading images, opening links, sharing, and pushing
 * category, event-date and filter screens. Location work goes through a LocationManager built in
 * onCreate. getLocation stores a pending callback, starts updates or asks for permission, and
 * starts a 5-second timeout thread. The first of locationCallback or errorCallback clears that
 * callback and invokes it on the main thread, so it fires at most once. Lifecycle hooks forward
 * resume, pause, permission results, activity results and state saving to the manager, and
 * onDestroy notifies the registered clean listeners.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;

import com.google.android.gms.maps.model.LatLng;

import de.fenvovex.spectre.android.util.IntentStarter;
import de.fenvovex.spectre.android.util.LocationCallbackHandler;
import de.fenvovex.spectre.android.util.LocationManager;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.LocationCallback;
import de.fenvovex.thankslocals.fragments.TrackableFragment;
import de.fenvovex.thankslocals.images.AsyncImageLoader;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.intent.ExternalWebIntent;
import de.fenvovex.thankslocals.intent.ShareEventIntent;
import de.fenvovex.thankslocals.sharedresources.NavigationIntent;
import de.fenvovex.thankslocals.sharedresources.NavigationIntentArguments;
import de.fenvovex.thankslocals.util.Utilities;

import java.util.LinkedList;
import java.util.List;

/**
 * All EventFragments that need to support Actions should inherit of this class.
 */
public abstract class AbstractEventActionFragment extends TrackableFragment implements LocationCallbackHandler, EventActionHandler {
    private final String TAG = AbstractEventActionFragment.class.getSimpleName();
    /**
     * Created in onCreate; every lifecycle forward below dereferences it, so none of them may run
     * before onCreate.
     */
    private LocationManager locaMngr;
    /**
     * Pending consumer set by getLocation; navigateWithMap also clears it, which drops any caller
     * still waiting.
     */
    private LocationCallback locationCallback;
    /**
     * Current timeout thread; each thread compares itself to this field, so a superseded thread
     * does nothing.
     */
    private Thread locationTimeout;
    private final List<CleanListener> cleanListeners = new LinkedList<>();

    /**
     * Set by navigateWithMap and used by the next location fix; getLocation clears it.
     */
    private NavigationIntentArguments navigationIntentArguments;

    @Override
    public void errorCallback() {
        // The field is copied and cleared before dispatch, so a later fix or a second error (for
        // example from the timeout thread) finds null and cannot notify the same caller again.
        if (locationCallback != null) {
            final LocationCallback callback = locationCallback;
            locationCallback = null;
            // The timeout thread calls this off the main thread, so the failure is posted to the
            // main looper and the callback always runs on the UI thread.
            if (!Utilities.isMainThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
            } else {
                callback.onFail();
            }
        }
    }

    /**
     * If this returns a id, the ChildFragment of this id will be notified if hidden state on change.
     *
     * @return fragment_id or null.
     */
    @IdRes
    @Nullable
    protected abstract Integer getChildFragmentLayoutId();

    @Override
    public void getLocation(@NonNull LocationCallback locationCallback) {
        // Drops any pending navigation so the fix that answers this request does not also start a
        // navigation intent.
        navigationIntentArguments = null;
        this.locationCallback = locationCallback;
        // Without permission this only asks for it; the timeout below still runs, so if no fix
        // arrives within 5 seconds the callback gets onFail.
        initLocation();

        if (locationTimeout != null) {
            // The older thread's sleep then throws InterruptedException, which is logged as a
            // warning, and that thread ends without reporting a failure.
            locationTimeout.interrupt();
        }
        locationTimeout = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                    // Only the latest timeout thread may act. If the callback is still pending
                    // after 5000 ms, updates are stopped and the failure goes through
                    // errorCallback.
                    if (locationTimeout == this) {
                        locationTimeout = null;
                        if (locationCallback != null) {
                            BaseLog.w(TAG, "LocationManager timed out.");
                            locaMngr.stopLocationUpdates();
                            errorCallback();
                        }
                    }
                } catch (InterruptedException e) {
                    BaseLog.w(TAG, "Failed timeout loop for location manager.", e);
                }
            }
        };
        locationTimeout.start();
    }

    @NonNull
    protected String getRequiredStringArgument(@NonNull final String key) {
        // Never returns null: a missing arguments bundle or a missing or non-string value for the
        // key throws a RuntimeException naming the key.
        Bundle args = getArguments();
        if (args != null) {
            String arg = args.getString(key);
            if (arg != null) {
                return arg;
            }
        }
        throw new RuntimeException("Required string argument is null: " + key);
    }

    @NonNull
    @Override
    public AsyncImageLoader loadIcon(@NonNull AppCompatImageView view, @NonNull Image image, int defaultImage) {
        return ImageUpdater.getInstance().setIcon(view, image, defaultImage);
    }

    @NonNull
    @Override
    public AsyncImageLoader loadImage(@NonNull AppCompatImageView view, @NonNull Image image, int defaultImage) {
        // Requests half the screen width, for example 540 px on a screen 1080 px wide; loadIcon
        // passes no width.
        int width = Utilities.getScreenSize(view.getContext()).x / 2;
        return ImageUpdater.getInstance().setImage(view, image, width, defaultImage);
    }

    @Override
    public void locationCallback(@NonNull final Location currentLocation) {
        // A pending navigateWithMap request uses the fix first: it starts navigation from the
        // current location to the stored target, then clears the target so later fixes do not
        // navigate again.
        if (navigationIntentArguments != null) {
            IntentStarter.startIntent(getContext(), new NavigationIntent(currentLocation, navigationIntentArguments));
            navigationIntentArguments = null;
        }
        // The fix is converted to a LatLng and delivered at most once, posted to the main looper
        // when this runs on another thread.
        if (locationCallback != null) {
            final LocationCallback callback = locationCallback;
            locationCallback = null;
            if (!Utilities.isMainThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                    }
                });
            } else {
                callback.onSuccess(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            }
        }
    }

    @Override
    public void navigateWithMap(@NonNull NavigationIntentArguments navigationIntentArguments) {
        // No timeout is started here. A caller still waiting from getLocation gets neither success
        // nor failure, because its timeout thread finds the callback null.
        this.navigationIntentArguments = navigationIntentArguments;
        locationCallback = null;
        initLocation();
    }

    /**
     * Notifies the LocationManager of a result.
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes reach the manager; the data Intent is not passed on.
        locaMngr.onResult(requestCode, resultCode);
    }

    @Override
    @CallSuper
    @MainThread
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The manager receives the saved bundle and the looper of the calling thread, which is the
        // main thread here.
        locaMngr = new LocationManager(getActivity(), this, bundle, Looper.myLooper());
    }

    @Override
    @CallSuper
    @MainThread
    public void onDestroy() {
        super.onDestroy();
        // Every registered listener is called in registration order. The list is never cleared, so
        // a listener registered twice is called twice.
        for (CleanListener cleanListener : cleanListeners) {
            cleanListener.onClean();
        }
    }

    @Override
    public void onEventCategoryClick(@NonNull String categoryId, @NonNull String name) {
        EventsFilteredFragment.startWithCategory(this, categoryId, name);
    }

    @Override
    public void onEventDateClick(@NonNull String eventDateId) {
        EventFragment.startEventFragment(this, eventDateId);
    }

    @Override
    public void onFilterButtonClick() {
        EventFilterSettingsFragment.start(this);
    }

    @CallSuper
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the change to the child attached in that container, if any. A null id or an
        // empty container does nothing.
        Integer id = getChildFragmentLayoutId();
        if (id != null) {
            Fragment fragment = getChildFragmentManager().findFragmentById(id);
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onPause() {
        super.onPause();
        // Stops updates; unless a fix has already arrived, a pending getLocation caller is then
        // failed by the timeout.
        locaMngr.stopLocationUpdates();
    }

    @Override
    @CallSuper
    @MainThread
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // The manager sees the permission result before the superclass does.
        locaMngr.onRequestPermissionsResult(requestCode, permissions, results);
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    @CallSuper
    @MainThread
    public void onResume() {
        super.onResume();
        locaMngr.onResume();
    }

    @Override
    @CallSuper
    @MainThread
    public void onSaveInstanceState(@NonNull Bundle outState) {
        locaMngr.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void openUrl(@NonNull Uri uri) {
        startActivity(new ExternalWebIntent(uri));
    }

    @Override
    public void registerCleanListener(@NonNull CleanListener cleanListener) {
        cleanListeners.add(cleanListener);
    }

    @Override
    public void shareEventDate(@NonNull String shareUrl, @NonNull String eventTitle, @NonNull String eventDescription) {
        IntentStarter.startIntent(getContext(), new ShareEventIntent(eventTitle, shareUrl, getResources()));
    }

    private void initLocation() {
        // Without permission only the request is made. startLocationUpdates is not called on this
        // path.
        if (!locaMngr.checkPermissions()) {
            locaMngr.requestPermissions();
            return;
        }
        locaMngr.startLocationUpdates();
    }
}
