// Stand-in for HockeyApp's UpdateManager: logs the registration (no update check).
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

public class UpdateManager {
    public static void register(Activity activity) {
        Log.i("HockeyApp", "UpdateManager.register " + activity.getClass().getName());
    }
}
