/*
 * Predicate for SortedCouponListBuilder; returning false drops the coupon from the built list.
 */
package de.fenvovex.thankslocals.sorting;

interface Filter<T> {
    boolean filter(T object);
}
