/*
 * Holds one coupon's data for display. It combines fields read from the Coupon entity with the
 * counts, redeemability, location title, last redemption time and view status supplied by the
 * caller, as CouponUtils.getCouponViewModel does. The constructor reads every entity field and
 * builds the redeem button in one pass. Construction must therefore happen while the coupon can
 * still be read, which is before CouponUtils closes its database.
 */
package de.fenvovex.spectre.thankslocals.coupons;

import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.EntityUtil;

import java.util.Date;

public class CouponViewModel {

    private final String couponId;
    private final String couponType;
    private final Date couponEndTime;
    private final String couponTitle;
    private final String couponDescription;
    private final String locationId;
    private final int totalRedemptionCount;
    private final String locationTitle;
    private final Date visibleStartTime;
    private final int localredemptionCount;
    private final Date lastRedemptionTime;
    private final boolean hasBeenViewen;
    private final CouponRedeemButton couponRedeemButton;
    private final String iconHref;

    /**
     * totalRedemptionCount already includes the locally added redemptions, while
     * localredemptionCount is the size of the full stored redemption list for the coupon.
     */
    public CouponViewModel(Coupon coupon, int totalRedemptionCount, int localredemptionCount, boolean isRedeemable, String locationTitle, Date lastRedemptionTime, boolean hasBeenViewen) {
        couponId = coupon.getId();
        couponType = coupon.getCouponType();
        couponEndTime = coupon.getEndTime();
        couponTitle = coupon.getTitle();
        couponDescription = coupon.getDescription();
        locationId = coupon.getBusinessLocationId();
        this.totalRedemptionCount = totalRedemptionCount;
        this.locationTitle = locationTitle;

        this.visibleStartTime = coupon.getVisibleStartTime();
        this.localredemptionCount = localredemptionCount;
        this.lastRedemptionTime = lastRedemptionTime;
        this.hasBeenViewen = hasBeenViewen;
        // The button receives the coupon's start time, not its visible start time, matching the
        // window start that isRedeemable checks.
        couponRedeemButton = new CouponRedeemButton(coupon.getId(), coupon.getStartTime(), isRedeemable);

        // Finds the icon link among the coupon's links by the ICON relation.
        iconHref = EntityUtil.getHref(coupon.getLinks(), Constants.Coupon.Image.Rels.ICON);
    }

    public String getCouponId() {
        return couponId;
    }

    public CouponRedeemButton getCouponRedeemButton() {
        return couponRedeemButton;
    }

    public String getDescription() {
        return couponDescription;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getTitle() {
        return couponTitle;
    }
}
