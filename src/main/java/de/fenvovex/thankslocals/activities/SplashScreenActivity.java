/*
 * Shows the splash screen while the first data sync runs and then opens MainActivity, passing on
 * the launch intent's data. A receiver follows the sync's state broadcasts, shows a message for
 * each state and opens the app once the state is IDLE. A 60-second StartAppTask opens the app if
 * sync never finishes; it is restarted on each non-IDLE state and cancelled in onDestroy. startApp
 * is guarded by appStarted, so only the first of the receiver and the timeout starts MainActivity.
 * Without a mobile or Wi-Fi connection the app opens at once without waiting.
 */
package de.fenvovex.thankslocals.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.ImageAnimationManager;
import de.fenvovex.thankslocals.datasync.SyncUtils;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.Utilities;

import java.util.Date;

public class SplashScreenActivity extends Activity {

    /**
     * Set by the first successful startApp; every later call returns false.
     */
    private volatile boolean appStarted = false;
    private AsyncTask<Void, Void, Void> startAppTask = new StartAppTask();
    /**
     * Last state received, logged when the timeout fires.
     */
    private String syncState = "IDLE";
    /**
     * Time the sync was triggered, in milliseconds, used for elapsed-time logs.
     */
    private long startTime = 0;
    private TextView statusView;
    private SplashScreenActivityController controller = new SplashScreenActivityController(this);
    private BroadcastReceiver syncStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the new state is rejected with an exception.
            if (!(intent.hasExtra("EXTRA_NEWSTATE")))
                throw new IllegalStateException("Found SyncStateChangedIntent of type " +
                        intent.getClass() + " without new state extra");
            syncState = intent.getStringExtra("EXTRA_NEWSTATE");
            BaseLog.d("SplashScreenActivity", "Reached state " + syncState + " after " +
                    (new Date().getTime() - startTime) + "ms");
            String syncStateMessage = controller.getSyncStateMessage(intent.getStringExtra("EXTRA_OLDSTATE"), intent.getStringExtra("EXTRA_NEWSTATE"), context.getResources());
            // A null message keeps the text already shown.
            if (syncStateMessage != null) {
                statusView.setText(syncStateMessage);
            }
            switch (syncState) {
                case "IDLE":
                    startApp();
                    break;
                default:
                    // Each non-IDLE state cancels the running timeout and starts a new one, so the
                    // 60 seconds count from the latest state change.
                    synchronized (this) {
                        // Make sure the old task is really stopped.
                        if (startAppTask != null && !startAppTask.isCancelled()) {
                            startAppTask.cancel(true);
                        }
                        startAppTask = new StartAppTask();
                        startAppTask.execute();
                    }
            }
        }
    };

    /**
     * Unregisters the receiver so no further state starts the app again, launches MainActivity
     * with the intent data, then closes the splash screen.
     */
    private synchronized boolean startApp() {
        if (appStarted == false) {
            try {
                unregisterReceiver(syncStateChangedReceiver);
                syncStateChangedReceiver = null;
            } catch (IllegalArgumentException e) {
                // Receiver was not registered (yet), nothing to unregister.
            }
            appStarted = true;
            controller.startApp();
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        BaseLog.v("Sharing", "BRAND_HOST: " + getString(R.string.BRAND_HOST));
        BaseLog.v("Sharing", "BRAND_SCHEME: " + getString(R.string.BRAND_SCHEME));

        setContentView(R.layout.activity_splashscreen);
        TextView view = (TextView) findViewById(R.id.version);
        statusView = (TextView) findViewById(R.id.status_text);


        // When the task is only brought to the front, the launch screen is skipped; MainActivity
        // is started only if the intent carries a link, and the splash screen closes either way.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.d("SplashScreenActivity", "Detected FLAG_ACTIVITY_BROUGHT_TO_FRONT, resuming activity instead of showing launch screen!");
            Uri dataUri = getIntent().getData();
            if (dataUri != null) {
                BaseLog.d("SplashScreenActivity", "onCreate(): Forward intent data to MainActivity: " + dataUri);
                controller.startApp();
            }
            finish();
        } else {
            String versionStr = Utilities.createVersion(this);
            view.setText(versionStr);

            new ImageAnimationManager(this,
                    getResources(),
                    R.id.image_view_bg)
                    .startAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // The timeout must not open the app once the splash screen is gone.
        startAppTask.cancel(true);
        if (syncStateChangedReceiver != null) {
            try {
                unregisterReceiver(syncStateChangedReceiver);
                syncStateChangedReceiver = null;
            } catch (IllegalArgumentException e) {
                // Receiver was not registered (yet), nothing to unregister.
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The sync account is set up before the sync is triggered.
        SyncUtils.CreateSyncAccount(getBaseContext());

        // Register broadcast receiver and start sync service. Only the app's own sync may send
        // its states: the receiver is not exported, and before API 33, which lacks that flag,
        // senders need the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncStateChangedReceiver, new IntentFilter("SyncStateChanged"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncStateChangedReceiver, new IntentFilter("SyncStateChanged"), getPackageName() + ".permission.SYNC_STATE", null);
        }

        // With a network connection the timeout starts and a refresh is triggered; otherwise the
        // app opens at once.
        if (Utilities.isMobileActiv(getApplicationContext())
                || Utilities.isWlanActiv(getApplicationContext())) {
            startAppTask.execute();
            startTime = (new Date()).getTime();
            SyncUtils.TriggerRefresh("SplashScreenActivity");
        } else {
            startApp();
        }
    }

    /**
     * Sleeps 60 seconds, then tries startApp; a warning is logged only when the timeout, not the
     * receiver, opened the app.
     */
    private class StartAppTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(60000);
                if (startApp()) {
                    BaseLog.w("SplashScreenActivity", "Synchronization with SyncAdapter timed out after " +
                            (new Date().getTime() - startTime) + "ms in state " + syncState);
                }
            } catch (InterruptedException e) {
                return null;
            }
            return null;
        }
    }
}
