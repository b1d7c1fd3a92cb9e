/*
 * Stores the device id as a string preference under a key read from a string resource, so each
 * createDevice call overwrites the previous id.
 */
package de.fenvovex.thankslocals.datamanagement;

import android.content.Context;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.thanks.R;

public class SharedPreferencesDeviceManager implements DeviceManager {
    private final Context context;

    public SharedPreferencesDeviceManager(Context context) {

        this.context = context;
    }

    private String getKey() {
        return context.getString(R.string.pref_key_device_id);
    }

    @Override
    public void createDevice(String id) {
        Preferences.setStringPref(getKey(), id, context);
    }

    @Override
    public String getDeviceId() {
        return Preferences.getStringPref(getKey(), context);
    }

    @Override
    public boolean isRegistered() {
        // Counts the device as registered whenever getStringPref returns non-null for the key.
        return Preferences.getStringPref(getKey(), context) != null;
    }
}
