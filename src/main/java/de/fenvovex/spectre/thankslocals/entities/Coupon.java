/*
 * Read-only contract for a coupon linked to a business location by id: texts, coupon type,
 * visibility and validity times, redemption count, media, links and lifecycle data. Implementers
 * choose the image and link element types.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Date;
import java.util.List;

/**
 * Base model object for a coupon entity.
 *
 */
public interface Coupon<ImageType extends Image, LinkType extends Link> extends UpdateableEntity {
	String getBusinessLocationId();

	String getCouponType();

	Date getCreated();

	String getDescription();

	Date getEndTime();

	String getId();

	List<ImageType> getImages();

	Date getLastModified();

	List<LinkType> getLinks();

	Date getStartTime();

	EntityState getState();

	String getTitle();

	int getTotalRedemptionCount();

	Date getVisibleStartTime();
}
