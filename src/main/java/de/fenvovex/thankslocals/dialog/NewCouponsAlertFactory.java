/*
 * Offers the new-coupons prompt when there are unseen coupons, the show preference is on (default
 * true) and the flag has not been set since the app last went to the background. onChecked sets
 * that flag and onAppBackground clears it. createDialog reads the unseen count again when building
 * the alert.
 */
package de.fenvovex.thankslocals.dialog;

import android.support.annotation.NonNull;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;

public class NewCouponsAlertFactory implements ThanksDialogFactory {
    private final NavigableFragment hostFragment;

    private boolean wasVisibleSinceAppInFront = false;

    public NewCouponsAlertFactory(NavigableFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @NonNull
    @Override
    public ThanksDialog createDialog() {
        return new NewCouponsAlert(hostFragment, CouponUtils.getNumberOfUnseenCoupons());
    }

    public void onAppBackground() {
        wasVisibleSinceAppInFront = false;
    }

    public void onChecked() {
        wasVisibleSinceAppInFront = true;
    }

    @Override
    public boolean shouldBeShown() {
        // The flag is tested first, so after onChecked neither the coupon count nor the preference
        // is looked up.
        return !wasVisibleSinceAppInFront
                && CouponUtils.getNumberOfUnseenCoupons() > 0
                && Preferences.getBooleanPref(hostFragment.getString(R.string.pref_key_show_new_coupons_boolean),
                hostFragment.getContext(), true);
    }
}
