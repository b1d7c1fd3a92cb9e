// Stand-in for Play services' analytics Tracker: adds its own fields to each hit and logs the hit
// (tag GAv4) instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> fields = new TreeMap<>();

    Tracker() {
    }

    private void set(String key, String value) {
        fields.put(key, value);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("anonymizeIp", anonymize ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        set("screen", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(fields);
        hit.putAll(params);
        Log.i("GAv4", "hit " + hit);
    }
}
