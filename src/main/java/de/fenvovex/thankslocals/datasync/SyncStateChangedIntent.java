package de.fenvovex.thankslocals.datasync;

import android.content.Intent;

/**
 * Broadcast intent carrying the sync state before and after a change.
 */
public class SyncStateChangedIntent extends Intent {
    /**
     * @param oldState state before the change
     * @param newState state after the change
     */
    SyncStateChangedIntent(String oldState, String newState) {
        // Receivers filter on this action and read the two extras under these keys.
        setAction("SyncStateChanged");
        putExtra("EXTRA_OLDSTATE", oldState);
        putExtra("EXTRA_NEWSTATE", newState);
    }
}
