/*
 * Callbacks a coupon screen uses to start a scan and to load a coupon's image and icon; each load
 * returns an AsyncImageLoader the caller can stop.
 */
package de.fenvovex.spectre.thankslocals.coupons.favorites.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import de.fenvovex.thankslocals.images.AsyncImageLoader;

public interface CouponActionHandler {
    void startScan(String couponId);

    AsyncImageLoader loadCouponImage(AppCompatImageView imageView, String couponId, int defaultImageRes, View progress);

    AsyncImageLoader loadCouponIcon(AppCompatImageView imageView, String couponId, int defaultImageRes);

}
