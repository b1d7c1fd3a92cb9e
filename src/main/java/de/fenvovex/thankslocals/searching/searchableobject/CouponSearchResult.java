package de.fenvovex.thankslocals.searching.searchableobject;

import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.thankslocals.LinkHelper;

/**
 * This is a value object for data stored in memory. It is also immutable. It serves the purpose of keeping this data
 * in a representation that suits the search implementation in this package.
 */
public class CouponSearchResult implements CouponSearchable {
    private final String id;
    private final String title;
    /**
     * Filled from the icon link of the coupon; no getter reads it.
     */
    private final String imageHref;
    private final String locationId;

    /**
     * Initializes the coupon info with the given parameters.
     *
     * @param coupon a "thankslocals" coupon to extract the needed data from
     */
    public CouponSearchResult(final Coupon coupon) {
        // All values are copied out of the coupon at construction, so later changes to the coupon
        // are not seen here.
        this.title = coupon.getTitle();
        this.id = coupon.getId();
        this.imageHref = LinkHelper.getHref(coupon.getLinks(), Constants.Coupon.Image.Rels.ICON);
        this.locationId = coupon.getBusinessLocationId();
    }


    public String getId() {
        return id;
    }

    @Override
    public String getLocationId() {
        return locationId;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
