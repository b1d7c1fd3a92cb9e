/*
 * Shows two switches bound to boolean preferences and a text that opens the licence dialog, and
 * records a screen view for tracking when the screen is created.
 */
package de.fenvovex.thankslocals.activities.settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.thankslocals.LicenseDialog;
import de.fenvovex.thankslocals.activities.ThanksActivity;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;

/**
 * The app's settings, kept in the app's preferences, and the licences.
 */
public class SettingsActivity extends ThanksActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.SETTINGS);

        bindSwitch(R.id.switch_tracking, R.string.pref_key_tracking_enabled_boolean, false);
        // Tracking starts off and the display of new coupons starts on until the user changes
        // them.
        bindSwitch(R.id.switch_show_new_coupons, R.string.pref_key_show_new_coupons_boolean, true);
        findViewById(R.id.textview_licences).setOnClickListener(
                v -> LicenseDialog.newInstance().show(getSupportFragmentManager(), "LicenseDialog"));
    }

    /**
     * The defaults are those the readers of the setting use.
     */
    private void bindSwitch(int viewId, int keyId, boolean defaultValue) {
        final String key = getString(keyId);
        // The view with this id must be a CompoundButton, such as a Switch, or the cast fails.
        final CompoundButton button = (CompoundButton) findViewById(viewId);
        // The stored value, or the default when none is stored, is applied before the listener is
        // attached, so this first setChecked writes nothing back.
        button.setChecked(Preferences.getBooleanPref(key, this, defaultValue));
        // Every later change is written at once under the same key.
        button.setOnCheckedChangeListener((view, isChecked) -> Preferences.setBooleanPref(key, isChecked, this));
    }
}
