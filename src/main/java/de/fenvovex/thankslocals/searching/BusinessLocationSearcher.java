/*
 * Finds business locations whose title or category label contains the search string, or which have
 * a coupon whose title contains it, and returns the hits sorted by title. Only the candidate text
 * is lowercased, so the caller must pass a lowercase search string. For example, "Bakery" never
 * matches the title "Bakery", because "bakery".contains("Bakery") is false. The coupon check uses
 * CouponSearcher.matches, which only looks at titles, so the two searchers do not recurse into
 * each other.
 */
package de.fenvovex.thankslocals.searching;

import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchable;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchable;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

class BusinessLocationSearcher<L extends LocationSearchable, C extends CouponSearchable> implements Searcher<L> {

    private final SearchableProvider<C, L> provider;

    /**
     * Created lazily in search. matchesAnyCoupon depends on it and is only called from search.
     */
    private Searcher<C> couponSearcher;

    BusinessLocationSearcher(final SearchableProvider<C, L> provider) {
        this.provider = provider;
    }

    /**
     * Scans every coupon for each location, so a full search costs locations × coupons checks.
     */
    private boolean matchesAnyCoupon(final LocationSearchable searchable, final String searchString) {
        for (C coupon : provider.getCoupons()) {
            if (searchable.getId().equals(coupon.getLocationId())) {
                if (couponSearcher.matches(coupon, searchString)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesCategory(final LocationSearchable searchable, final String searchString) {
        for (String id : searchable.getCategoryIds()) {
            String category = provider.getLocationCategoryTitle(id);
            // A null label means the category id is not in the provider's map, so that id is
            // ignored.
            if (category != null && category.toLowerCase().contains(searchString)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(final LocationSearchable searchable, final String searchString) {
        boolean result = searchable.getTitle().toLowerCase().contains(searchString);

        if (!result) {
            // A location with no categories skips the category lookup entirely.
            if (!searchable.getCategoryIds().isEmpty()) {
                result |= matchesCategory(searchable, searchString);
            }
        }

        return result;
    }

    @Override
    public List<L> search(String searchString) {
        if (couponSearcher == null) {
            couponSearcher = new CouponSearcher<>(provider);
        }

        final List<L> result = new LinkedList<>();
        for (final L searchable : provider.getBusinessLocations()) {
            // The coupon scan only runs for locations that did not already match by title or
            // category.
            if (matches(searchable, searchString) || matchesAnyCoupon(searchable, searchString)) {
                result.add(searchable);
            }
        }

        Collections.sort(result, new Comparator<L>() {
            @Override
            public int compare(final L left, final L right) {
                // compareTo is case-sensitive, so uppercase titles sort first; "Zoo" comes before
                // "apple".
                return left.getTitle().compareTo(right.getTitle());
            }
        });
        return result;
    }
}
