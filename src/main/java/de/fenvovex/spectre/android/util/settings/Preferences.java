/*
 * Static helpers that read and write boolean, float and string values in one private
 * SharedPreferences file, named by the shared_pref_name string resource. Each call looks the file
 * up again from the given Context, so a value written by a setter is returned by the matching
 * getter under the same key.
 */
package de.fenvovex.spectre.android.util.settings;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenvovex.spectre.android.util.R;

public class Preferences {

    public static boolean getBooleanPref(String key, Context context, boolean defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_name),
                                                                    Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a value stored under this key with another
        // type makes getBoolean throw ClassCastException.
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static float getFloatPref(String key, Context context, float defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_name),
                                                                    Context.MODE_PRIVATE);
        return sharedPref.getFloat(key, defaultValue);
    }

    public static String getStringPref(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_name),
                                                                    Context.MODE_PRIVATE);
        // Returns null when the key has never been set.
        return sharedPref.getString(key, null);
    }

    public static void setBooleanPref(String key, boolean value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_name),
                                                                    Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    public static void setFloatPref(String key, float value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_name),
                                                                    Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void setStringPref(String key, String value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_name),
                                                                    Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
