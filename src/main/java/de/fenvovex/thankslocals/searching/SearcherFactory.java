package de.fenvovex.thankslocals.searching;

import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchable;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchable;

/**
 * This provides convenient access for search implementation instances for initialized {@link SearchableProvider} instances.
 */
public class SearcherFactory {
    /**
     * This provides a fitting implementation of the {@link Searcher} interface for coupons based on the given {@link SearchableProvider}.
     *
     * @param provider the content for the {@link Searcher}
     * @param <C>      the {@link CouponSearchable} type for the given {@link SearchableProvider} instance
     * @param <L>      the {@link LocationSearchable} type for the given {@link SearchableProvider} instance
     * @return a {@link Searcher} for coupons based on the given {@link SearchableProvider} instance
     */
    public static <C extends CouponSearchable, L extends LocationSearchable> Searcher<C> newCouponSearcher(final SearchableProvider<C, L> provider) {
        // Each call builds a new CouponSearcher over the same provider, so searchers share the
        // provider's content rather than a snapshot of it.
        return new CouponSearcher<>(provider);
    }

    /**
     * This provides a fitting implementation of the {@link Searcher} interface for business locations based on the given {@link SearchableProvider}.
     *
     * @param provider the content for the {@link Searcher}
     * @param <C>      the {@link CouponSearchable} type for the given {@link SearchableProvider} instance
     * @param <L>      the {@link LocationSearchable} type for the given {@link SearchableProvider} instance
     * @return a {@link Searcher} for business locations based on the given {@link SearchableProvider} instance
     */
    public static <C extends CouponSearchable, L extends LocationSearchable> Searcher<L> newSearcher(final SearchableProvider<C, L> provider) {
        // Returns a searcher over the locations of the provider; coupons of the same provider are
        // not searched here, only their type parameter is carried along.
        return new BusinessLocationSearcher<>(provider);
    }


}
