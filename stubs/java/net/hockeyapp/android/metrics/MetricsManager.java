// Stand-in for HockeyApp's MetricsManager: logs the registration and each event (nothing is sent).
package net.hockeyapp.android.metrics;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class MetricsManager {
    public static void register(Application application) {
        Log.i("HockeyApp", "MetricsManager.register " + application.getPackageName());
    }

    public static void trackEvent(String eventName, Map<String, String> properties) {
        trackEvent(eventName, properties, null);
    }

    public static void trackEvent(String eventName, Map<String, String> properties, Map<String, Double> measurements) {
        Log.i("HockeyApp", "event " + eventName + " " + properties + (measurements == null ? "" : " " + measurements));
    }
}
