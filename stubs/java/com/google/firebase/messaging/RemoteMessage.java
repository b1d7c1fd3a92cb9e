// Stand-in for Firebase's RemoteMessage: a push message read from the extras of its intent. The
// extras "from", "messageId" and "messageType" describe the message; every other text extra is
// its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteMessage {
    private static final List<String> FIELDS = Arrays.asList("from", "messageId", "messageType");

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        return bundle.getString("messageId");
    }

    public String getMessageType() {
        return bundle.getString("messageType");
    }

    /** The text extras that do not describe the message. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !FIELDS.contains(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
