/*
 * Decides how a coupon's redeem button looks and behaves, using the coupon's start time and a
 * redeemable flag computed beforehand, and applies the result to a parent view and its text label.
 * The start time and flag are fixed at construction, but the current time is read anew on each
 * setup call, so a later setup can show different text and background. Only a redeemable coupon
 * gets a clickable, enabled parent. A click passes the coupon id to the action handler to start a
 * scan.
 */
package de.fenvovex.spectre.thankslocals.coupons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.R;
import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.coupons.favorites.fragment.CouponActionHandler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CouponRedeemButton {

    private final Date startDate;
    private final boolean isRedeemable;
    private final String couponId;

    public CouponRedeemButton(String couponId, Date startDate, boolean isRedeemable) {
        this.couponId = couponId;
        this.startDate = startDate;
        this.isRedeemable = isRedeemable;
    }

    /**
     * Picks a drawable for the requested corner shape. The _cc set is used only when the coupon is
     * not redeemable and its start lies in the future, so a non-redeemable coupon whose start has
     * passed still gets the regular set.
     */
    private int getBackgroundId(RoundedCorners roundedCorners) {
        if (isRedeemable || !startDate.after(new Date())) {
            switch (roundedCorners) {

                case ALL:
                    return R.drawable.bg_rounded_corners_selector;
                case BOTTOM:
                    return R.drawable.bg_rounded_corners_bottom_selector;
                case NONE:
                    return R.drawable.bg_selector_brand;
                default:
                    // Reached only by a RoundedCorners constant that has no case in this switch.
                    throw new IllegalStateException("Unknown rounded corner type " + roundedCorners);
            }
        } else {
            switch (roundedCorners) {

                case ALL:
                    return R.drawable.bg_rounded_corners_selector_cc;
                case BOTTOM:
                    return R.drawable.bg_rounded_corners_bottom_selector_cc;
                case NONE:
                    return R.drawable.bg_selector_brand_cc;
                default:
                    throw new IllegalStateException("Unknown rounded corner type " + roundedCorners);
            }
        }
    }

    private boolean getClickable() {
        return isRedeemable;
    }

    /**
     * Has three outcomes: a redeemable coupon gets the redeem label; a non-redeemable coupon with
     * a future start gets an availability message; a non-redeemable coupon whose start has passed
     * gets the already-redeemed label.
     */
    private String getText(Context context) {
        String text;
        if (isRedeemable) {
            text = context.getString(R.string.redeem_coupon);
        } else {
            Date now = new Date();
            if (startDate.after(now)) {
                // A start more than a full day ahead uses the date template; otherwise the
                // remaining-time template is used. For example, a start 30 hours ahead shows a
                // date, 5 hours ahead shows a remaining time, and exactly 24 hours ahead also
                // falls to the remaining-time branch.
                if (startDate.getTime() - now.getTime() > TimeUnit.DAYS.toMillis(1)) {
                    String start_time_template = context.getString(R.string.available_at_date);
                    // The placeholder token is itself a string resource, and replace leaves the
                    // template unchanged if that token does not occur in it.
                    text = start_time_template.replace(context.getString(R.string.placeholder_date), TimeUtil.getDate(context, startDate));
                } else {
                    String start_time_template = context.getString(R.string.available_in_hours);
                    text = start_time_template.replace(context.getString(R.string.placeholder_time), TimeUtil.formatRemainingTime(now, startDate, context));
                }
            } else {
                text = context.getString(R.string.code_already_redeemed);
            }
        }
        return text;
    }

    private boolean isEnabled() {
        return isRedeemable;
    }

    public void setup(final CouponActionHandler actionHandler, final View couponRedeemButtonParent,
                      final TextView couponRedeemButton, RoundedCorners roundedCorners) {
        Context context = couponRedeemButtonParent.getContext();
        // For a non-redeemable coupon the parent is disabled, and a disabled view does not deliver
        // clicks, so the listener set below does not fire for it.
        couponRedeemButtonParent.setBackground(ContextCompat.getDrawable(context, getBackgroundId(roundedCorners)));
        couponRedeemButtonParent.setClickable(getClickable());
        couponRedeemButton.setText(getText(context));
        couponRedeemButtonParent.setEnabled(isEnabled());
        couponRedeemButtonParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLog.d("CouponRedeemButton", "click()");
                actionHandler.startScan(couponId);
            }
        });
    }

    public enum RoundedCorners {
        /**
         * Each shape has a matching drawable in both the regular and the _cc set chosen in
         * getBackgroundId.
         */
        ALL, BOTTOM, NONE
    }
}
