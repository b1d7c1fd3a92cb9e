/*
 * Orders coupons by title with String.compareTo, which is case-sensitive, so "Zoo" sorts before
 * "apple".
 */
package de.fenvovex.thankslocals.sorting;

import de.fenvovex.thankslocals.CouponViewModel;

import java.util.Comparator;

public class AlphanumericCouponComperator implements Comparator<CouponViewModel> {
    @Override
    public int compare(CouponViewModel couponViewModel, CouponViewModel couponViewModel2) {
        return couponViewModel.getTitle().compareTo(couponViewModel2.getTitle());
    }


}
