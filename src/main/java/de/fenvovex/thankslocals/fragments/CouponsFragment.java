/*
 * Shows the coupon overview screen, tracked as COUPONS. It acts as the parent of the new-coupons
 * dialog: when the dialog calls showCoupon, the id is passed on to an ActionHandler built in
 * onCreate.
 */
package de.fenvovex.thankslocals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.thankslocals.ActionHandler;
import de.fenvovex.thankslocals.newcoupons.NewCouponsDialogFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class CouponsFragment
        extends TrackableFragment
        implements NewCouponsDialogFragment.NewCouponsDialogFragmentParent {

    /**
     * Needs no arguments, unlike a single-coupon fragment, and only pushes a fresh instance onto
     * the navigation stack.
     */
    public static void start(final NavigableFragment navigableFragment) {
        navigableFragment.pushFragment(new CouponsFragment());
    }

    private ActionHandler actionHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the context is only available once the fragment is attached
        this.actionHandler = new ActionHandler(this, getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.COUPONS;
    }

    @Override
    protected String getTAG() {
        return CouponsFragment.class.getSimpleName();
    }

    @Override
    public void showCoupon(final String couponId) {
        // Relies on onCreate having already set the handler.
        actionHandler.showCoupon(couponId);
    }
}
