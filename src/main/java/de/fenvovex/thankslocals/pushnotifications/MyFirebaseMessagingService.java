/*
 * Turns an incoming push message into a data-sync request. onMessageReceived logs the message,
 * maps flags in its data payload to sync categories and calls SyncUtils.TriggerRefresh, either
 * with only its tag when no flag is set or with the selected categories.
 */
package de.fenvovex.thankslocals.pushnotifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.datasync.SyncCategory;
import de.fenvovex.thankslocals.datasync.SyncUtils;

import java.util.ArrayList;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Each of the six data keys counts only when its value is exactly the string "true"; any other
     * value, such as "TRUE" or "1", or a missing key adds nothing. The order of the result follows
     * the order of these checks, not the payload. For example, data {event:"true", coupon:"true",
     * person:"false"} gives [GET_COUPONS, GET_EVENTS].
     */
    private SyncCategory[] getCategoriesFromRemoteMessage(RemoteMessage message) {
        ArrayList<SyncCategory> categories = new ArrayList<>(5);

        if (message.getData().containsKey("coupon") && "true".equals(message.getData().get("coupon"))) {
            categories.add(SyncCategory.GET_COUPONS);
        }
        if (message.getData().containsKey("businesslocation") && "true".equals(message.getData().get("businesslocation"))) {
            categories.add(SyncCategory.GET_BUSINESS_LOCATIONS);
        }
        if (message.getData().containsKey("basedata") && "true".equals(message.getData().get("basedata"))) {
            categories.add(SyncCategory.GET_ENTRYPOINT);
        }
        if (message.getData().containsKey("event") && "true".equals(message.getData().get("event"))) {
            categories.add(SyncCategory.GET_EVENTS);
        }
        if (message.getData().containsKey("eventlocation") && "true".equals(message.getData().get("eventlocation"))) {
            categories.add(SyncCategory.GET_EVENT_LOCATIONS);
        }
        if (message.getData().containsKey("person") && "true".equals(message.getData().get("person"))) {
            categories.add(SyncCategory.GET_PERSONS);
        }

        // The array is sized to the list, so toArray fills it in place. No matching flags give a
        // zero-length array, which onMessageReceived treats as the case for a call without
        // categories.
        SyncCategory[] ret = new SyncCategory[categories.size()];
        ret = categories.toArray(ret);
        return ret;
    }

    /**
     * Builds a one-line form for logging only. Every data entry is followed by a comma, including
     * the last, e.g. {id:..,type:..,from:..,data:[{coupon:true},]}.
     */
    private String toString(RemoteMessage message) {
        StringBuilder str = new StringBuilder();
        str.append("{");

        str.append("id:").append(message.getMessageId()).append(",");
        str.append("type:").append(message.getMessageType()).append(",");
        str.append("from:").append(message.getFrom()).append(",");
        str.append("data:[");
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            str.append("{").append(entry.getKey()).append(":").append(entry.getValue()).append("},");
        }

        str.append("]}");
        return str.toString();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        BaseLog.d("MyFirebaseMesService", "Received message " + toString(message));

        // The length check below decides between the two TriggerRefresh overloads.
        SyncCategory[] updateCategories = getCategoriesFromRemoteMessage(message);
        if (updateCategories.length == 0) {
            // If no sync category set in the data load full update
            SyncUtils.TriggerRefresh("MyFirebaseMesService");
        } else {
            // Otherwise only reload the categories set in the data from firebase
            SyncUtils.TriggerRefresh("MyFirebaseMesService", updateCategories);
        }
    }
}
