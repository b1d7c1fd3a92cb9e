/*
 * Reload task that builds the CouponViewModel for one coupon id, fixed at construction, and passes
 * the fragment to the base task.
 */
package de.fenvovex.spectre.thankslocals.coupons.favorites.fragment;

import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.coupons.CouponViewModel;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

public class ReloadCouponDetailsTask extends AbstractReloadContentTask<CouponViewModel> {
    private final String couponId;


    public ReloadCouponDetailsTask(ReloadableContentView<CouponViewModel> fragment, String couponId) {
        super(fragment);
        this.couponId = couponId;
    }

    @Override
    protected CouponViewModel doInBackground(Void... params) {
        return CouponUtils.getCouponViewModel(couponId);
    }
}
