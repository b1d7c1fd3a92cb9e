/*
 * Schedules a repeating alarm that starts this IntentService about every five minutes, and each
 * start requests a sync when periodic sync is enabled. createIntent builds the one refresh
 * PendingIntent, and that intent's existence also marks the alarm as scheduled. isServiceRunning
 * checks for it. startCyclicRefreshIfNecessary creates and arms it only when it is absent.
 * stopCyclicRefresh cancels both the alarm and the intent, so a later start schedules again.
 */
package de.fenvovex.thankslocals.datasync;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import de.fenvovex.spectre.android.util.logging.BaseLog;

public class SyncOnceService extends IntentService {
    /**
     * That is 300000 ms, used both as the delay before the first alarm and as the repeat period.
     */
    static final Long INTERVAL = 1000L * 60 * 5; // 5 minutes

    private final PeriodicSyncManager syncManager;

    public SyncOnceService() {
        super("SyncOnceService");
        syncManager = new PeriodicSyncManager(this);
    }

    /**
     * The class, request code 0 and action "refresh" must stay identical across calls, because
     * PendingIntent matching is what lets FLAG_NO_CREATE find the intent created with
     * FLAG_UPDATE_CURRENT.
     */
    private static PendingIntent createIntent(Context context, int flags) {
        Intent intent = new Intent(context, SyncOnceService.class);
        intent.setAction("refresh");
        return PendingIntent.getService(context, 0, intent, flags);
    }

    public static boolean isServiceRunning(Context context) {
        // with FLAG_NO_CREATE, null is returned if no matching PendingIntent exists yet
        return createIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void startCyclicRefreshIfNecessary(Context context) {
        if (!isServiceRunning(context)) {
            BaseLog.i("SyncOnceService", "Starting cyclic sync");

            PendingIntent pendingIntent = createIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // ELAPSED_REALTIME does not wake the device, and inexact repeating lets the system
                // batch deliveries, so runs can come later than the interval.
                alarmManager.setInexactRepeating(
                        AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + INTERVAL,
                        INTERVAL,
                        pendingIntent);
            }
        }
    }

    public static void stopCyclicRefresh(Context context) {
        PendingIntent pendingIntent = createIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            BaseLog.i("SyncOnceService", "Stopping cyclic sync");

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
            // Cancelling the PendingIntent itself, not just the alarm, makes later FLAG_NO_CREATE
            // lookups return null.
            pendingIntent.cancel();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if ("refresh".equals(action) && syncManager.isPeriodicSyncEnabled()) {
            BaseLog.w("SyncOnceService", "Periodic sync enabled. Init sync.");
            SyncUtils.TriggerRefresh("SyncOnceService");
        } else {
            BaseLog.v("SyncOnceService", "Periodic sync disabled, nothing to do.");
        }
    }
}
