/*
 * The data source the searchers read from: business locations by id or all at once, every coupon,
 * and the label for a location category id.
 */
package de.fenvovex.thankslocals.searching;

import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchable;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchable;

import java.util.Collection;

public interface SearchableProvider<CouponType extends CouponSearchable, LocationType extends LocationSearchable> {

    LocationType getBusinessLocation(String locationId);

    Collection<LocationType> getBusinessLocations();

    Collection<CouponType> getCoupons();

    String getLocationCategoryTitle(String id);
}
