/*
 * Works out how a coupon's redeem button looks and behaves from its redeemable flag and start
 * date, and setup applies the result to given views. Coupons that are not redeemable and start in
 * the future get their own background and a text with the start date or a countdown. Other
 * non-redeemable ones read as already redeemed. The click handler marks the coupon as seen and
 * opens the scanner for it.
 */
package de.fenvovex.thankslocals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.thankslocals.images.R;
import de.fenvovex.thankslocals.scanner.ScanIntent;
import de.fenvovex.thankslocals.util.DateFormatter;

import java.util.Collections;
import java.util.Date;

public class CouponRedeemButton {

	private final Date startDate;
	private final boolean isRedeemable;
	private final String couponId;
	private final String locationId;

	public CouponRedeemButton(String couponId, String locationId, Date startDate, boolean isRedeemable) {
		super();
		this.couponId = couponId;
		this.locationId = locationId;
		this.startDate = startDate;
		this.isRedeemable = isRedeemable;
	}

	/**
	 * The date check only runs when the coupon is not redeemable, so startDate is read only in
	 * that case. Only ALL gets the fully rounded drawable; BOTTOM and NONE both get the
	 * bottom-rounded one.
	 */
	public int getBackgroundId(RoundedCorners roundedCorners) {
		if (!isRedeemable && startDate.after(new Date())) {
			if (RoundedCorners.ALL.equals(roundedCorners)) {
				return R.drawable.bg_rounded_corners_selector_cc;
			} else {
				return R.drawable.bg_rounded_corners_bottom_selector_cc;
			}
		} else {
			if (RoundedCorners.ALL.equals(roundedCorners)) {
				return R.drawable.bg_rounded_corners_selector;
			} else {
				return R.drawable.bg_rounded_corners_bottom_selector;
			}
		}
    }

	public boolean getClickable() {
		return isRedeemable;
    }

	public boolean getEnabled() {
		return isRedeemable;
    }

	/**
	 * Example: a start 30 hours ahead is over 86,400,000 ms away and shows the date. A start 5
	 * hours ahead, or exactly 24 hours, shows the remaining-time text. A start already reached
	 * shows the already-redeemed text.
	 */
	public String getText(Context context) {
		if (isRedeemable) {
			return context.getString(de.fenvovex.thankslocals.thanks.R.string.redeem_coupon);
		} else {
			Date now = new Date();
			if (startDate.after(now)) {
				long diff = startDate.getTime() - now.getTime();

				// If coupon start date is at least a day in future use date
				// format instead of countdown
				if (diff > 24 * 60 * 60 * 1000L) {
					String formattedDate = TimeUtil.getDate(context, startDate);

					// The placeholder token is itself a string resource and is replaced by plain
					// text substitution.
					return context.getString(de.fenvovex.thankslocals.thanks.R.string.available_at_date).replace(context.
							getString(de.fenvovex.thankslocals.thanks.R.string.placeholder_date), formattedDate);
				} else {
					String remainingHoursString = DateFormatter.formatRemainingTime(now, startDate, context);

					return context.getString(de.fenvovex.thankslocals.thanks.R.string.available_in_hours).replace(context.
							getString(de.fenvovex.thankslocals.thanks.R.string.placeholder_time), remainingHoursString);
				}
			} else {
				return context.getString(de.fenvovex.thankslocals.thanks.R.string.code_already_redeemed);
			}
		}
    }

	public void setup(final Activity activity, View couponRedemptionView,
					  TextView couponRedemptionCaptionView, RoundedCorners roundeCorners) {
		couponRedemptionView.setBackground(ContextCompat.getDrawable(activity, getBackgroundId(roundeCorners)));
        couponRedemptionView.setClickable(getClickable());
		couponRedemptionCaptionView.setText(getText(activity));
		couponRedemptionView.setEnabled(getEnabled());

        couponRedemptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLog.d("CouponRedeemButton", "click()");
                // Marks the coupon as seen before the scanner opens, even if the scan is later
                // cancelled.
                CouponUtils.markCouponsAsSeen(Collections.singletonList(couponId));
                final ScanIntent scanIntent = new ScanIntent(activity, couponId);
                // The result comes back to this activity's onActivityResult with request code 1.
                activity.startActivityForResult(scanIntent, 1);
            }
        });
    }

    public enum RoundedCorners {
        ALL, BOTTOM, NONE
    }

}
