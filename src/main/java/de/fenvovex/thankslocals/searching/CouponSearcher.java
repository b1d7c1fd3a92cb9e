package de.fenvovex.thankslocals.searching;

import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchable;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchable;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Matches a coupon by its own title or by any match of its location; searchString is expected
 * lower case.
 */
class CouponSearcher<C extends CouponSearchable, L extends LocationSearchable> implements Searcher<C> {

    private final SearchableProvider<C, L> provider;

    private Searcher<L> businessLocationSearcher;

    CouponSearcher(final SearchableProvider<C, L> provider) {
        this.provider = provider;
    }

    private boolean matchesBusinessLocationOfCoupon(final C searchable, final String searchString) {
        final L businessLocation = this.provider.getBusinessLocation(searchable.getLocationId());
        // businessLocationSearcher is created in search, so this is only valid after search has
        // run.
        return businessLocation != null && businessLocationSearcher.matches(businessLocation, searchString);
    }

    @Override
    public boolean matches(final C searchable, final String searchString) {
        // Only the title is lowered, so the query must already be lower case.
        return searchable.getTitle().toLowerCase().contains(searchString);
    }

    @Override
    public List<C> search(final String searchString) {
        if (businessLocationSearcher == null) {
            businessLocationSearcher = new BusinessLocationSearcher<>(provider);
        }

        final List<C> result = new LinkedList<>();
        for (final C coupon : provider.getCoupons()) {
            if (matches(coupon, searchString) || matchesBusinessLocationOfCoupon(coupon, searchString)) {
                result.add(coupon);
            }
        }
        Collections.sort(result, new Comparator<C>() {
            @Override
            public int compare(final C left, final C right) {
                return left.getTitle().compareTo(right.getTitle());
            }
        });
        return result;
    }
}
