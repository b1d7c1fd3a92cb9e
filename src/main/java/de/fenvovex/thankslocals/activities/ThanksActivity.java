/*
 * Base of the app's toolbar activities: subclasses supply their layout through getLayoutId, and
 * onCreate sets it and makes the layout's toolbar the action bar. The pause, resume and stop
 * lifecycle hooks call static helpers that report visibility to ThanksApplication and start or
 * stop cyclic refresh, so activities that do not extend this class can call them too. Once no
 * activity is visible, refresh stops, the coupon badge is updated, radio playback stops while the
 * screen is on, and the keyboard is hidden.
 */
package de.fenvovex.thankslocals.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.datasync.SyncOnceService;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.Radio;
import de.fenvovex.thankslocals.util.Utilities;

public abstract class ThanksActivity extends AppCompatActivity {
    /**
     * The activity is recorded as paused first, so isVisible reflects whether any other activity
     * is still visible.
     */
    public static void pause(Activity activity) {
        ThanksApplication.activityPaused(activity);

        if (!ThanksApplication.isVisible()) {
            SyncOnceService.stopCyclicRefresh(activity);
            CouponManager.updateBadge();
        }

    }

    public static void resume(Activity activity) {
        // Refresh is started before the activity is recorded as resumed.
        SyncOnceService.startCyclicRefreshIfNecessary(activity);
        ThanksApplication.activityResumed(activity);
    }

    public static void stop(Activity activity) {
        BaseLog.d("ThanksActivity", activity.getClass() + " stopped");
        //Stop radio when app is not in visible state.
        //Screen lock should not stop the radio playback!
        if (!ThanksApplication.isVisible() && Utilities.isScreenOn()) {
            Radio.getInstance().stop();
        }

        if (!ThanksApplication.isVisible()) {
            // App has left visible state, so hide keyboard
            Utilities.hideKeyboard(activity);
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain R.id.toolbar for the action bar.
        setContentView(getLayoutId());

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onPause() {
        ThanksActivity.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        ThanksActivity.resume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        ThanksActivity.stop(this);
        super.onStop();
    }
}
