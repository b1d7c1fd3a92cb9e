/*
 * Records whether the last sync succeeded in a boolean preference, and allows periodic sync only
 * while that record is not a failure.
 */
package de.fenvovex.thankslocals.datasync;

import android.content.Context;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.thanks.R;

public class PeriodicSyncManager {

    private final Context context;
    
    PeriodicSyncManager(Context context) {
        this.context = context;
    }

    /**
     * The preference holds the last sync success; nothing stored counts as success.
     */
    private boolean hasLastSyncFailed() {
        return !Preferences.getBooleanPref(context.getString(R.string.pref_key_last_sync_success), context, true);
    }

    /**
     * Example: before any sync the default true applies, so periodic sync is enabled. After
     * setLastSyncSuccess(false) it stays disabled until true is stored again.
     */
    public boolean isPeriodicSyncEnabled() {
        return !hasLastSyncFailed();
    }

    public void setLastSyncSuccess(boolean isSuccessfull) {
        Preferences.setBooleanPref(context.getString(R.string.pref_key_last_sync_success), isSuccessfull, context);
    }
}
