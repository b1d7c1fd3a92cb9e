/*
 * Explicit intent that opens ScanActivity with the coupon id under "extra_coupon_id"; getCouponId
 * reads it back, or null when it is absent.
 */
package de.fenvovex.thankslocals.scanner;

import android.content.Context;
import android.content.Intent;

public class ScanIntent extends Intent {
    public ScanIntent(Context context, String couponIdentifier) {
        setClass(context, ScanActivity.class);
        setAction("SCAN");
        putExtra("extra_coupon_id", couponIdentifier);
    }

    public static String getCouponId(Intent intent) {
        return intent.getStringExtra("extra_coupon_id");
    }
}
