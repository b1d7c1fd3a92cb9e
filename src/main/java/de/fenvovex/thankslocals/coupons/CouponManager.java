/*
 * Derives coupon state from the local Realm database: whether a coupon can be redeemed or is
 * visible at a given moment, a CouponViewModel built from coupon, location, redemption and view
 * data, and the storing of new redemptions. Methods that take a Realm leave closing it to the
 * caller. The overloads that take an id open their own instance and close it in a finally block,
 * early returns included. redeem runs isRedeemable before writing, and updateBadge pushes the
 * unseen count to the launcher.
 */
package de.fenvovex.thankslocals.coupons;

import android.content.Context;
import android.content.Intent;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.thankslocals.CouponRedemptionHelper;
import de.fenvovex.thankslocals.CouponViewModel;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.activities.SplashScreenActivity;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CouponManager {

    private static final String LOG_TAG = "CouponManager";

    /** Sets the launcher icon's badge to the number of unseen coupons through the launcher's badge broadcast. */
    public static void updateBadge() {
        Context context = ThanksApplication.getInstance();
        // The broadcast carries the count along with the package and activity class, and it names
        // SplashScreenActivity as the class whose icon shows the badge.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", CouponUtils.getNumberOfUnseenCoupons());
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", SplashScreenActivity.class.getName());
        context.sendBroadcast(intent);
    }

    /** Get a coupon model from a coupon object */
    public static CouponViewModel getCouponViewModel(Realm realm, Coupon coupon, BusinessLocation loc) {
        boolean isRedeemable = isRedeemable(realm, coupon.getId());
        String merchant = loc.getTitle();
        // Adds the coupon's stored total to the number of local redemptions returned for the flag
        // false. The next query differs only in passing null as that argument.
        int amountRedeems = coupon.getTotalRedemptionCount() + DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, coupon.getId(), false).size();
        // This one list supplies both the redeemed count and the latest redemption. lastRedeemed
        // stays null when getLastest returns null.
        List<CouponRedemption> allRedeemed = DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, coupon.getId(), null);
        int amountRedeemed = allRedeemed.size();
        CouponRedemption cr = CouponRedemptionHelper.getLastest(allRedeemed);
        Date lastRedeemed = cr != null ? cr.getRedemptionTime() : null;
        boolean hasBeenViewed = DatabaseInterfaces.getCouponViewDatabaseInterface().hasBeenViewn(realm, coupon.getId());

        return new CouponViewModel(coupon, amountRedeems, amountRedeemed, isRedeemable, merchant, lastRedeemed, hasBeenViewed);
    }

    /** Get a coupon model by coupon id */
    public static CouponViewModel getCouponViewModel(String id) {
        CouponViewModel result = null;
        // Early returns still pass through the finally block, so the Realm is closed and null is
        // returned when the coupon or its business location is missing.
        Realm realm = DatabaseInterfaces.getCouponInterface().getDatabaseInstance();

        try {
            Coupon coupon                                        = DatabaseInterfaces.getCouponInterface().get(realm, id);
            if(coupon == null)
                return null;
            BusinessLocation loc                                 = DatabaseInterfaces.getLocationInterface().get(realm, coupon.getBusinessLocationId());
            if(loc == null)
                return null;

            result = getCouponViewModel(realm, coupon, loc);
        } finally {
            if (realm != null)
                realm.close();
        }

        return result;
    }

    /** Check if a coupon is redeemable by its id */
    public static boolean isRedeemable(Realm realm, String id) {
        Coupon coupon                       = DatabaseInterfaces.getCouponInterface().get(realm, id);
        if(coupon == null) {
            BaseLog.w(LOG_TAG, "There is no coupon with id " + id);
            return false;
        }

        Date now                            = new Date();

        // Any other type string is logged as an error and makes the coupon unredeemable. Example:
        // a onceperuser coupon that started yesterday and ends tomorrow is redeemable until one
        // redemption is stored. From then on the list has size 1 and the result is false.
        switch (coupon.getCouponType()) {
            case "onceperuser":
                // only one redemption per user is allowed
                return isBetweenPublishAndExpiration(coupon, now)
                        && DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, coupon.getId(), null).size() == 0;
            case "unlimited":
                return isBetweenPublishAndExpiration(coupon, now);
            default:
                BaseLog.e(LOG_TAG, "Unsupported coupon type: " + coupon.getCouponType());
                return false;
        }
    }

    private static boolean isBetweenPublishAndExpiration(Coupon coupon, Date now) {
        // Both bounds are strict, so a start or end time equal to now makes the coupon
        // unredeemable. A null start or end time throws.
        return coupon.getEndTime().after(now) && coupon.getStartTime().before(now);
    }

    /** Check if a coupon is visible at the given date */
    public static boolean isVisible(Coupon c, Date now) {
        // The end bound here is inclusive, so a coupon whose end time equals now is visible but,
        // by the strict check above, not redeemable.
        boolean nowAfterStart = c.getVisibleStartTime() == null || !c.getVisibleStartTime().after(now);
        boolean nowBeforeEnd = !c.getEndTime().before(now);

        return nowAfterStart && nowBeforeEnd;
    }

    /** Check if a coupon is redeemable by its id, using a database instance of its own */
    public static boolean isRedeemable(String couponId) {
        Realm realm                                  = DatabaseInterfaces.getCouponRedemptionInterface().getDatabaseInstance();
        try {
            return isRedeemable(realm, couponId);
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /** Store a redemption in the local database, if the coupon is redeemable */
    public static CouponRedemptionImpl redeem(String id, Date redemptionTime) {
        // The check and the write happen under one open Realm. The redemption gets a random UUID
        // and is passed to update as a one-element list. Null means the coupon was not redeemable.
        Realm realm = DatabaseInterfaces.getCouponInterface().getDatabaseInstance();

        try {
            if (!isRedeemable(realm, id))
                return null;

            CouponRedemptionImpl redemption = new CouponRedemptionImpl(id, redemptionTime);
            redemption.setId(UUID.randomUUID().toString());

            DatabaseInterfaces.getCouponRedemptionInterface().update(Collections.singletonList(redemption));

            return redemption;
        } finally {
            if (realm != null)
                realm.close();
        }

    }
}
