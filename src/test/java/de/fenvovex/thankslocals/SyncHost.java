package de.fenvovex.thankslocals;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;

import de.fenvovex.thankslocals.server.BackendServer;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The sync manager's part, which Robolectric lacks: keeps each requested sync (this class shadows
 * ContentResolver, see robolectric.properties) and runs it through the app's own sync service as
 * the system does. State lives as long as the Application (one test).
 */
@Implements(ContentResolver.class)
public class SyncHost extends ShadowContentResolver {
    /**
     * The Application identity tells one test from the next. A new one resets the queue and the
     * adapter.
     */
    private static Application app;
    private static Queue<Object[]> requests;
    private static ISyncAdapter adapter;

    /**
     * Synchronized so the per-test reset happens once, even when requests arrive from sync
     * threads.
     */
    private static synchronized Queue<Object[]> requests() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            requests = new ConcurrentLinkedQueue<>();
            adapter = null;
        }
        return requests;
    }

    @Implementation
    protected static void requestSync(Account account, String authority, Bundle extras) {
        // The default shadow still records the request, so its own queries keep working.
        ShadowContentResolver.requestSync(account, authority, extras);
        // The extras are copied, so later changes by the caller do not alter the queued sync.
        requests().add(new Object[] {account, authority, new Bundle(extras)});
    }

    /** Starts the backend replacement on a free port and points the app at it. */
    public static BackendServer startServer() throws IOException {
        // Port 0 takes any free port.
        BackendServer server = BackendServer.start(0);
        // The app reads the backend address from this property, so the name must match the app's.
        System.setProperty("thankslocals.server.url", server.url());
        return server;
    }

    /** Runs every sync requested since the last call, one after another; returns how many ran. */
    public static int runRequestedSyncs() throws Exception {
        int ran = 0;
        // Polls until the queue is empty, so syncs requested while one runs also run before this
        // returns.
        for (Object[] request; (request = requests().poll()) != null; ran++) {
            if (adapter == null) {
                // The sync service is found through the SyncAdapter action in the app's own
                // package and bound once per test.
                Intent intent = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
                String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
                adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(
                        Class.forName(name).asSubclass(android.app.Service.class), intent).create().get().onBind(intent));
            }
            // A sync refused as already in progress is retried every 10 ms until it starts.
            while (start(request).syncAlreadyInProgress) {
                Thread.sleep(10);
            }
        }
        return ran;
    }

    /** Starts one sync as the system does and waits for its result (while the last sync's thread
     * is still ending, the adapter answers "already in progress"). */
    private static SyncResult start(Object[] request) throws Exception {
        SyncResult[] result = new SyncResult[1];
        CountDownLatch finished = new CountDownLatch(1);
        // startSync is called with the system's uid as the caller. The app's own uid is restored
        // afterwards for later binder calls.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
                finished.countDown();
            }
        }, (String) request[1], (Account) request[0], (Bundle) request[2]);
        ShadowBinder.setCallingUid(Process.myUid());
        // The sync reports back on its own thread. The latch waits for it and makes result[0]
        // visible here, and gives up after 60 s.
        if (!finished.await(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("sync did not finish");
        }
        return result[0];
    }
}
