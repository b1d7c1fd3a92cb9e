/*
 * Adds static helpers to the library's Utilities. They cover connectivity checks by network type,
 * device state read through the context from StaticContext, a GeoLocation to LatLng conversion,
 * the version string, a search view icon swap and a run-after-layout hook.
 */
package de.fenvovex.thankslocals.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.thankslocals.entities.GeoLocation;

/**
 * The app's helpers; getScreenSize and hideKeyboard come from the library's Utilities. The
 * methods without a context use the app's context.
 */
public class Utilities extends de.fenvovex.spectre.android.util.Utilities {

    /**
     * Callback for onViewDrawn; it receives the view once that view has a size.
     */
    public interface onViewDrawnHandler {
        void onDraw(View v);
    }

    public static boolean isMobileActiv(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWlanActiv(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, and that counts as not
        // connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isScreenOn() {
        return ((PowerManager) StaticContext.getContext().getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public static boolean isAirplaneModeOn() {
        // Reads the global setting with 0 as the default, so a missing value counts as off and any
        // non-zero value as on.
        return Settings.Global.getInt(StaticContext.getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isMainThread() {
        // Compares loopers, so a thread without a looper (null) never counts as the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static LatLng toLatLng(GeoLocation geoLocation) {
        return new LatLng(geoLocation.getLatitude(), geoLocation.getLongitude());
    }

    /**
     * The version name of the installed app, e.g. "Version 1.0".
     */
    public static String createVersion(Context context) {
        try {
            return "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Replaces the magnifier icon shown in the search field.
     */
    public static void setSearchViewHintIcon(SearchView searchView, int drawableRes) {
        // Resolves the magnifier's id from the platform resource name at runtime; if no such view
        // is found, the search view is left unchanged.
        int iconId = searchView.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView icon = searchView.findViewById(iconId);
        if (icon != null) {
            icon.setImageResource(drawableRes);
        }
    }

    /**
     * Runs the handler once the view has its size: at once when it is laid out and no new layout
     * is pending, otherwise after the next layout.
     */
    public static void onViewDrawn(final View view, final onViewDrawnHandler handler) {
        // Being laid out is not enough on its own: while a layout is still pending the size may
        // change, so the handler waits for that layout.
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            handler.onDraw(view);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the handler runs once even though global
                // layout fires on every layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                handler.onDraw(view);
            }
        });
    }
}
