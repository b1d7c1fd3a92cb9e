/*
 * Holds an immutable snapshot of a Coupon entity together with caller-supplied redemption counts,
 * location title, last redemption time and viewed flag, for display and searching. Beyond getters
 * it derives values: a string resource for the coupon type, a "valid until" text built at call
 * time from the application's base context, and whether a once-per-user coupon has already been
 * redeemed locally. It also builds the CouponRedeemButton once, from the coupon's id, location and
 * start time.
 */
package de.fenvovex.thankslocals;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.format.DateUtils;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchable;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.DateFormatter;

import java.util.Date;

public class CouponViewModel implements CouponSearchable{

	private final String couponId;
	private final String couponType;
	private final Date couponEndTime;
	private final String couponTitle;
	private final int totalRedemptionCount;
	private final String locationTitle;
	private final String locationId;
	private final Date visibleStartTime;
	private final int localredemptionCount;
	private final Date lastRedemptionTime;
	private final CouponRedeemButton couponRedeemButton;
	private final boolean hasBeenViewen;
	private final String couponDescription;
	private final String iconHref;


    public CouponViewModel(Coupon coupon, int redemptionCount, int localRedemptionCount, boolean redeemable, String locationTitle, Date lastRedemptionTime, boolean viewen) {

		this.couponId = coupon.getId();
		this.couponType = coupon.getCouponType();
		this.couponEndTime = coupon.getEndTime();
		this.couponTitle = coupon.getTitle();
		this.couponDescription = coupon.getDescription();
		this.locationId = coupon.getBusinessLocationId();
		this.totalRedemptionCount = redemptionCount;
		this.locationTitle = locationTitle;

		this.visibleStartTime = coupon.getVisibleStartTime();
		this.localredemptionCount = localRedemptionCount;
		this.lastRedemptionTime = lastRedemptionTime;
		this.hasBeenViewen = viewen;
		// The button gets the coupon's start time, not the visible start time kept in
		// visibleStartTime.
		this.couponRedeemButton = new CouponRedeemButton(coupon.getId(), coupon.getBusinessLocationId(), coupon.getStartTime(), redeemable);
		// Takes the href of the first coupon link whose rel is the icon rel; it stays null when no
		// link matches.
		this.iconHref = LinkHelper.getHref(coupon.getLinks(), de.fenvovex.spectre.thankslocals.entities.Constants.Coupon.Image.Rels.ICON);
	}

	public String getCouponId() {
		return couponId;
	}

	public CouponRedeemButton getCouponRedeemButton() {
		return couponRedeemButton;
	}

	public Date getLastRedemptionTime() {
		return lastRedemptionTime;
	}

	public String getLocationId() {
		return locationId;
	}

	public String getLocationTitle() {
		return locationTitle;
	}

	public String getTitle() {
		return couponTitle;
	}

	/**
	 * Any type other than the two known ones maps to the error string, and a null type throws
	 * NullPointerException from the String switch.
	 */
	public @StringRes int getTypeString() {
		switch(couponType) {
			case "unlimited":
				return R.string.unlimited;
			case "onceperuser":
				return R.string.onceperuser;
			default:
				return R.string.error;
		}
	}

	public String getValidUntilText(){
		String string;

		// The context comes from the application singleton, so the text is built with its current
		// locale and resources.
		Context ctx = ThanksApplication.getInstance().getBaseContext();
		Date now = new Date();
		// more than one day left: show the end date, otherwise the remaining time
		if (couponEndTime.getTime() - now.getTime() > DateUtils.DAY_IN_MILLIS) {
			// Example: with the end three days away, the date placeholder inside the at_date
			// template is replaced by the formatted end date.
			string = ctx.getString(R.string.at_date).replace(ctx.getString(R.string.placeholder_date), TimeUtil.getDate(ctx, couponEndTime));
		} else {
			// This branch also takes end times already past, since any difference of one day or
			// less lands here; e.g. five hours left gives the time_left template with the
			// remaining time filled in.
			string = ctx.getString(R.string.time_left).replace(ctx.getString(R.string.placeholder_time), DateFormatter.formatRemainingTime(now, couponEndTime, ctx));
		}

		return string;
	}

	public Date getVisibleStartTime() {
		return visibleStartTime;
	}


	/**
	 * Only "onceperuser" coupons redeemed locally at least once count as exhausted; "unlimited"
	 * and every other type never reach a limit here.
	 */
	public boolean isRedemptionLimitReached() {
		return "onceperuser".equals(couponType) && localredemptionCount > 0;
	}

	public boolean isViewn() {
		return hasBeenViewen;
	}

	/**
	 * The icon is requested by coupon id with ic_coupon_inserts as the drawable resource passed
	 * along.
	 */
	public void setIcon(AppCompatImageView icon) {
		ImageUpdater.getInstance().setCouponIcon(icon, R.drawable.ic_coupon_inserts, couponId, null);
	}
}
