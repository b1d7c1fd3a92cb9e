/*
 * Builds a coupon list that keeps only the coupons every filter accepts and, if sort() was called,
 * orders it with CouponComparator.
 */
package de.fenvovex.thankslocals.sorting;

import de.fenvovex.thankslocals.CouponViewModel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SortedCouponListBuilder {
    private List<CouponViewModel> coupons;
    private Collection<Filter<CouponViewModel>> filters = new LinkedList<>();
    private boolean sort = false;

    public SortedCouponListBuilder(List<CouponViewModel> coupons) {
        super();

        this.coupons = coupons;
    }

    private void sort(List<CouponViewModel> coupons) {
        Collections.sort(coupons, new CouponComparator());
    }

    public List<CouponViewModel> build() {
        List<CouponViewModel> result;

        // With no filters the caller's own list is returned, so sorting then reorders that list in
        // place; with filters a new list is built.
        if (filters.size() > 0) {
            result = new LinkedList<>();
            couponsLoop: for (CouponViewModel couponViewModel : coupons) {
                for (Filter<CouponViewModel> filter : filters) {
                    if (!filter.filter(couponViewModel)) {
                        continue couponsLoop;
                    }
                }

                result.add(couponViewModel);
            }
        } else {
            result = coupons;
        }

        if (sort) {
            sort(result);
        }

        return result;
    }

    /**
     * Returns this so calls can be chained, e.g. new SortedCouponListBuilder(list).sort().build().
     */
    public SortedCouponListBuilder sort() {
        this.sort = true;

        return this;
    }
}
