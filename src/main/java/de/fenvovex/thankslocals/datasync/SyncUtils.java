/*
 * Registers the app's sync account and asks the sync framework to sync the same authority string
 * used here. CreateSyncAccount adds the account once, enables automatic syncing for it and records
 * setup as complete. TriggerRefresh builds an extras Bundle that selects SyncCategory entries,
 * then requests an expedited manual sync for that account and authority.
 */
package de.fenvovex.thankslocals.datasync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.pushnotifications.MyFirebaseInstanceIdService;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;

public class SyncUtils {
    public static void CreateSyncAccount(Context context) {
        String mPrefKeySetupComplete = context.getString(R.string.pref_key_setup_complete_boolean);
        boolean newAccount = false;
        boolean setupComplete = Preferences.getBooleanPref(mPrefKeySetupComplete, context, false);

        // Create account, if it's missing. (Either first run, or user has deleted account.)
        Account account = GenericAccountService.GetAccount();
        AccountManager accountManager =
                (AccountManager) context.getSystemService(
                        Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists, so the syncable and
        // automatic flags are only set on the run that adds it.
        if (accountManager != null && accountManager.addAccountExplicitly(account, null, null)) {
            // Inform the system that this account is syncable with us.
            ContentResolver.setIsSyncable(account, "de.fenvovex.thankslocals.thanks.prod.datasync", 1);
            ContentResolver.setSyncAutomatically(account, "de.fenvovex.thankslocals.thanks.prod.datasync", true);
            newAccount = true;
        }
        // Mark setup as complete for a new account or if it was not completed before.
        if (newAccount || !setupComplete) {
            // On the first run the preference is false and the account gets added, so it becomes
            // true; later runs with the account present and the preference already true write
            // nothing.
            Preferences.setBooleanPref(context.getString(R.string.pref_key_setup_complete_boolean), true, context);
        }
    }

    public static void TriggerRefresh(String sender) {
        TriggerRefresh(sender, SyncCategory.values());
    }

    public static void TriggerRefresh(String sender, SyncCategory... syncCategories) {
        BaseLog.v("SyncUtils", "Sync triggered by " + sender);

        Bundle b = new Bundle();
        // Only the passed categories get a key. Each is true except
        // TRACK_PUSHNOTIFICATION_SETTINGS, which stays false unless sender is
        // "SplashScreenActivity", so the call from SyncOnceService sends it as false.
        for (SyncCategory syncCategory : syncCategories) {
            //only allow TrackPushNotificationSettings on periodic sync if triggered by splash screen
            if (syncCategory == SyncCategory.TRACK_PUSHNOTIFICATION_SETTINGS &&
                    !sender.equals("SplashScreenActivity")) {
                b.putBoolean(syncCategory.getBundleKey(), false);
            } else {
                b.putBoolean(syncCategory.getBundleKey(), true);
            }
        }
        // MANUAL and EXPEDITED ask the framework to run this sync promptly instead of waiting for
        // its own scheduling.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // Any Throwable from getToken is logged and reported, and the sync is still requested,
        // just without a PUSH_TOKEN extra.
        try {
            b.putString("PUSH_TOKEN", MyFirebaseInstanceIdService.getToken());
        } catch (Throwable e) {
            BaseLog.e("SyncUtils", "MyFirebaseInstanceIdService.getToken threw exception", e);
            TrackerFactory.getInstance().trackException("MyFirebaseInstanceIdService.getToken() threw exception: " + e.getMessage(), true);
        }

        ContentResolver.requestSync(GenericAccountService.GetAccount(), "de.fenvovex.thankslocals.thanks.prod.datasync", b);
    }
}
