/*
 * Works out coupon state from the Realm database: redeemability from the coupon type and time
 * window, visibility to the user, the latest redemption, the number of unseen coupons, and seen
 * marks. getCouponViewModel gathers these into a CouponViewModel, either with a database the
 * caller has open or by opening and closing its own. Methods that open a database use
 * try-with-resources, so the Realm instance is closed before they return. Time checks read the
 * clock during the call, except isVisibleToUser, which takes the current time from its caller.
 */
package de.fenvovex.spectre.thankslocals.coupons;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;
import de.fenvovex.spectre.thankslocals.entities.EntityState;

import io.realm.Realm;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CouponUtils {

    /**
     * The caller owns the database, which must stay open for the whole call, and location must not
     * be null.
     */
    public static CouponViewModel getCouponViewModel(Realm database, Coupon coupon, BusinessLocation location) {

        boolean isRedeemable = isRedeemable(database, coupon.getId());
        List<CouponRedemption> localRedemptions = DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(database, coupon.getId(), false);
        // Adds the coupon's stored total to the number of redemptions returned for the false flag;
        // for example, a stored total of 10 with 2 such redemptions gives 12.
        int totalRedemptionCount = coupon.getTotalRedemptionCount() + localRedemptions.size();

        // The null flag is also what isRedeemable passes. The size of this list becomes the local
        // count, and its newest entry supplies the last redemption time.
        List<CouponRedemption> redemptions = DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(database, coupon.getId(), null);
        int localRedemptionCount = redemptions.size();
        CouponRedemption latestCouponRedemption = getLastestRedemption(redemptions);
        Date redemptionTime = latestCouponRedemption != null ? latestCouponRedemption.getRedemptionTime() : null;

        boolean hasBeenViewen = DatabaseInterfaces.getCouponViewDatabaseInterface().hasBeenViewn(database, coupon.getId());

        return new CouponViewModel(coupon, totalRedemptionCount, localRedemptionCount, isRedeemable, location.getTitle(), redemptionTime, hasBeenViewen);
    }

    /**
     * Returns null when either the coupon or its business location is missing. The view model is
     * built before the block exits and closes the database.
     */
    public static CouponViewModel getCouponViewModel(String couponId) {
        try (Realm database = DatabaseInterfaces.getCouponInterface().getDatabaseInstance()) {
            Coupon coupon = DatabaseInterfaces.getCouponInterface().get(database, couponId);
            if (coupon == null) {
                return null;
            }
            BusinessLocation location = DatabaseInterfaces.getLocationInterface().get(database, coupon.getBusinessLocationId());
            if (location == null) {
                return null;
            }

            return getCouponViewModel(database, coupon, location);
        }
    }

    /**
     * A linear scan that keeps the entry with the strictly latest time. On ties the first entry
     * seen wins, an empty collection gives null, and every redemption time must be non-null.
     */
    public static CouponRedemption getLastestRedemption(Collection<CouponRedemption> couponRedemptions) {
        CouponRedemption latestCouponRedemption = null;
        for (CouponRedemption couponRedemption : couponRedemptions) {
            if (latestCouponRedemption == null || (latestCouponRedemption.getRedemptionTime().before(couponRedemption.getRedemptionTime()))) {
                latestCouponRedemption = couponRedemption;
            }
        }
        return latestCouponRedemption;
    }

    /**
     * Counts coupons that pass isVisibleToUser and have no view mark. One shared now is used so
     * that all coupons are judged against the same instant.
     */
    public static int getNumberOfUnseenCoupons() {
        int count = 0;
        try (Realm database = DatabaseInterfaces.getCouponViewDatabaseInterface().getDatabaseInstance()) {
            Date now = new Date();
            List<Coupon> coupons = DatabaseInterfaces.getCouponInterface().getAll(database);
            for (Coupon coupon : coupons) {
                if (isVisibleToUser(now, coupon)) {
                    if (!DatabaseInterfaces.getCouponViewDatabaseInterface().hasBeenViewn(database, coupon.getId())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Start and end are both exclusive, so a coupon starting exactly now is not yet redeemable.
     * "onceperuser" also requires that no redemption of it is stored, while "unlimited" checks
     * only the window. Any other type, or a missing coupon, is logged and gives false.
     */
    public static boolean isRedeemable(Realm database, String couponId) {
        final Coupon coupon = DatabaseInterfaces.getCouponInterface().get(database, couponId);
        if (coupon != null) {
            final Date now = new Date();
            switch (coupon.getCouponType()) {
                case "onceperuser":
                    return coupon.getEndTime().after(now) && coupon.getStartTime().before(now)
                            && DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(database, coupon.getId(), null).size() == 0;
                case "unlimited":
                    return coupon.getEndTime().after(now) && coupon.getStartTime().before(now);
                default:
                    BaseLog.e("CouponManager", "Unsupported coupon type: " + coupon.getCouponType());
                    return false;
            }
        } else {
            BaseLog.w("CouponManager", "There is no coupon with id " + couponId);
            return false;
        }
    }

    /**
     * Requires active state and a visibility start before now, and keeps a coupon visible until
     * one hour past its end. For example, a coupon that ended 30 minutes ago still counts; one
     * that ended 90 minutes ago does not.
     */
    public static boolean isVisibleToUser(Date now, Coupon coupon) {
        return EntityState.active.equals(coupon.getState()) &&
                coupon.getVisibleStartTime().before(now) &&
                coupon.getEndTime().after(new Date(now.getTime() - TimeUnit.HOURS.toMillis(1)));
    }

    /**
     * Marks each id in list order using a single database instance, which is closed afterwards.
     */
    public static void markCouponsAsSeen(List<String> couponIds) {
        try (Realm database = DatabaseInterfaces.getCouponViewDatabaseInterface().getDatabaseInstance()) {
            for (String couponId : couponIds) {
                DatabaseInterfaces.getCouponViewDatabaseInterface().markAsViewn(database, couponId);
            }
        }
    }
}
