/*
 * Orders coupons newest first. Coupons whose redemption limit is reached and that have a last
 * redemption time go after all others. Each group is sorted by descending date: the last
 * redemption time for that group, the visible start time for the rest.
 */
package de.fenvovex.thankslocals.sorting;

import de.fenvovex.thankslocals.CouponViewModel;

import java.util.Comparator;
import java.util.Date;

class CouponComparator implements Comparator<CouponViewModel> {
    @Override
    public int compare(CouponViewModel couponViewModel, CouponViewModel couponViewModel2) {
        Date firstDate,secondDate;
        if (couponViewModel.isRedemptionLimitReached() && couponViewModel.getLastRedemptionTime() != null) {
            if(!couponViewModel2.isRedemptionLimitReached() || couponViewModel2.getLastRedemptionTime() == null) {
                return 1;
            }
            firstDate = couponViewModel.getLastRedemptionTime();
            secondDate = couponViewModel2.getLastRedemptionTime();
        } else if(couponViewModel2.isRedemptionLimitReached() && couponViewModel2.getLastRedemptionTime() != null) {
            return -1;
        } else {
            firstDate = couponViewModel.getVisibleStartTime();
            secondDate = couponViewModel2.getVisibleStartTime();
        }
        // The negation reverses Date order, so the later date sorts earlier.
        return -firstDate.compareTo(secondDate);
    }
}
