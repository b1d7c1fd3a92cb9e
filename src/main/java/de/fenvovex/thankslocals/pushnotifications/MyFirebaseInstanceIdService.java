package de.fenvovex.thankslocals.pushnotifications;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import de.fenvovex.thankslocals.datasync.SyncCategory;
import de.fenvovex.thankslocals.datasync.SyncUtils;

/**
 * Source of the push token sent with each sync; a new token is registered with the server.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    public static String getToken() {
        // Null until a token has been generated.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onTokenRefresh() {
        // Only requests a device post; the new token is read through getToken at that time.
        SyncUtils.TriggerRefresh("MyFirebaseInstanceIdService", SyncCategory.POST_DEVICE);
    }
}
