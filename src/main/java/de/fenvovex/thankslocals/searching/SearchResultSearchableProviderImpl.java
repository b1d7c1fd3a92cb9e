/*
 * Adds the coupon data to the location data loaded by the abstract provider. The constructor reads
 * every coupon once, keeps only those that CouponUtils.isVisibleToUser accepts at that moment, and
 * keys them by id, so getCoupons serves an in-memory snapshot. The database instance used for this
 * is closed before the constructor returns.
 */
package de.fenvovex.thankslocals.searching;

import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchResult;

import io.realm.Realm;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SearchResultSearchableProviderImpl extends AbstractLocationSearchResultProvider<CouponSearchResult> {

    private final Map<String, CouponSearchResult> coupons;

    public SearchResultSearchableProviderImpl() {
        super();
        // A single instant is taken, so every coupon is judged against the same time. Coupons that
        // become visible later need a new provider.
        final Date now = new Date();

        try (final Realm database = DatabaseInterfaces.getCouponInterface().getDatabaseInstance()) {
            coupons = new HashMap<>();
            for (Coupon coupon : DatabaseInterfaces.getCouponInterface().getAll(database)) {
                if (CouponUtils.isVisibleToUser(now, coupon)) {
                    // If two coupons share an id, the one read last overwrites the earlier one.
                    this.coupons.put(coupon.getId(), new CouponSearchResult(coupon));
                }
            }
        }

    }

    @Override
    public Collection<CouponSearchResult> getCoupons() {
        return coupons.values();
    }
}
