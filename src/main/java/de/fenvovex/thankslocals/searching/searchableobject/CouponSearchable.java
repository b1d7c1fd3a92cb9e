package de.fenvovex.thankslocals.searching.searchableobject;

/**
 * The minimal coupon view a searcher needs: a title to match and the location to group by.
 */
public interface CouponSearchable {
    /**
     * @return the title of the coupon
     */
    String getTitle();

    /**
     * @return the id of the business location of the coupon
     */
    String getLocationId();
}
