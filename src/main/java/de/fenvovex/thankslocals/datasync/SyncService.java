/*
 * Creates one SyncAdapter when the service starts and hands that adapter's binder to every client
 * that binds.
 */
package de.fenvovex.thankslocals.datasync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service through which the sync manager runs SyncAdapter.
 */
public class SyncService extends Service {

    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        // Built with the application context, which outlives this service.
        syncAdapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
