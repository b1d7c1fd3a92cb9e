/*
 * What a host fragment must supply to CouponFragment: the coupon id and its action handler.
 */
package de.fenvovex.spectre.thankslocals.coupons.favorites.fragment;

public interface CouponFragmentParent {

    String getCouponId();

    CouponActionHandler getCouponActionHandler();
}
