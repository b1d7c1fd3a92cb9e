/*
 * Shows a single coupon whose id travels in the fragment's arguments. start creates the instance,
 * stores the id in a Bundle and pushes it onto the given navigable fragment, which is the only way
 * shown here that the id gets set. Through CouponFragmentParent it gives its child views an action
 * handler built in onCreate and the coupon id, and it reports itself to tracking as the COUPON
 * screen.
 */
package de.fenvovex.thankslocals.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.coupons.favorites.fragment.CouponActionHandler;
import de.fenvovex.spectre.thankslocals.coupons.favorites.fragment.CouponFragmentParent;
import de.fenvovex.thankslocals.ActionHandler;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class CouponFragment
        extends TrackableFragment
        implements CouponFragmentParent {

    /**
     * Passing a null id still pushes the fragment, but getCouponId will later throw.
     */
    public static void start(final NavigableFragment navigableFragment, final String couponId) {
        final CouponFragment couponFragment = new CouponFragment();

        final Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_COUPON_ID, couponId);
        couponFragment.setArguments(bundle);

        navigableFragment.pushFragment(couponFragment);
    }

    // region Attributes

    // region Constants

    private static final String ARGUMENTS_COUPON_ID = "ARGUMENTS_COUPON_ID";

    // endregion

    private ActionHandler actionHandler;

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so getCouponActionHandler returns null if asked before this runs.
        this.actionHandler = new ActionHandler(this, getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coupon_overview, container, false);
    }

    // endregion

    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.COUPON;
    }

    @Override
    protected String getTAG() {
        return CouponFragment.class.getSimpleName();
    }

    @Override
    public CouponActionHandler getCouponActionHandler() {
        return actionHandler;
    }

    /**
     * Throws rather than return null: a fragment built with the plain constructor has no arguments
     * and fails the first check, and one whose Bundle lacks the key fails the second, since
     * getString returns null for an absent key.
     */
    @Override
    public String getCouponId() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalStateException("CouponFragment must have arguments with a coupon id");
        }

        final String couponId = arguments.getString(ARGUMENTS_COUPON_ID);
        if (couponId == null) {
            throw new IllegalStateException("CouponFragment must have arguments with a coupon id");
        }

        return couponId;
    }
}
