package de.fenvovex.thankslocals.activities;

import android.content.Intent;
import android.content.res.Resources;

import de.fenvovex.thankslocals.thanks.R;

public class SplashScreenActivityController {
    private final SplashScreenActivity splashScreenActivity;

    public SplashScreenActivityController(SplashScreenActivity splashScreenActivity) {
        this.splashScreenActivity = splashScreenActivity;
    }

    /**
     * Get a progress message based on the old and new sync state.
     * Can return null if no message should be displayed.
     * @param oldSyncState the previous sync state or null
     * @param newSyncState the sync state just reached
     * @param resources resources to load the message from
     * @return the message or null
     */
    public String getSyncStateMessage(String oldSyncState, String newSyncState, Resources resources) {
        // Any state not listed throws, so a new sync state needs a case here.
        switch (newSyncState) {
            case "ENTRYPOINT":
                return resources.getString(R.string.syncstate_ENTRYPOINT);
            case "COUPONS":
                return resources.getString(R.string.syncstate_COUPONS);
            case "EVENTLOCATIONS":
                return resources.getString(R.string.syncstate_EVENTLOCATIONS);
            case "EVENTS":
                return resources.getString(R.string.syncstate_EVENTS);
            case "PERSONS":
                return resources.getString(R.string.syncstate_PERSONS);
            case "DEVICE_REGISTRATION":
            case "RATINGS":
            case "RECEIVE_REDEMPTIONS":
            case "REDEMPTIONS":
                return null;
            case "IDLE":
                // IDLE with no earlier state, or straight after IDLE, means nothing was synced;
                // otherwise a sync has just finished.
                if (oldSyncState == null || "IDLE".equals(oldSyncState)) {
                    return resources.getString(R.string.syncstate_IDLE);
                } else {
                    return resources.getString(R.string.syncstate_FINISHED);
                }
            default:
                throw new IllegalStateException("Unknown sync state " + newSyncState);
        }
    }

    public void startApp() {
        Intent splashScreenIntent = splashScreenActivity.getIntent();
        Intent actualMainIntent = new Intent(splashScreenActivity, MainActivity.class);
        // Passes the deep-link data on so MainActivity can open the shared item.
        actualMainIntent.setData(splashScreenIntent.getData());
        splashScreenActivity.startActivity(actualMainIntent);
    }
}
