/*
 * Mutable Coupon with non-null defaults: empty strings, type "unlimited", an active state, zero
 * redemptions, empty lists, and each date set to construction time. equals compares every scalar
 * and date field against any Coupon implementation but leaves out the image and link lists. The
 * setters for created and lastModified never store a moment later than the current clock.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponImpl implements Coupon<ImageImpl, LinkImpl> {
	private String id = "";
	private String businessLocationId = "";
	private EntityState state = EntityState.active;
	private String title = "";
	private String description = "";
	/**
	 * A new coupon counts as "unlimited" until a setter or deserialization replaces the value.
	 */
	private String couponType = "unlimited";
	/**
	 * Each default date is its own new Date() call, so the four instants may differ by a few
	 * milliseconds.
	 */
	private Date visibleStartTime = new Date();
	private Date startTime = new Date();
	private Date endTime = new Date();
	private int totalRedemptionCount = 0;
	private Date lastModified = new Date();
	private Date created = new Date();
	private List<ImageImpl> images = new ArrayList<ImageImpl>();
	private List<LinkImpl> links = new ArrayList<LinkImpl>();

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object o) {
		// Example: two coupons that differ only in their image lists compare equal, while one
		// whose totalRedemptionCount differs does not, since that count is checked with == on the
		// primitive.
		if (o instanceof Coupon) {
			return CompareUtil.compareNullable(id, ((Coupon) o).getId())
					&& CompareUtil.compareNullable(businessLocationId, ((Coupon) o).getBusinessLocationId())
					&& CompareUtil.compareNullable(state, ((Coupon) o).getState())
					&& CompareUtil.compareNullable(title, ((Coupon) o).getTitle())
					&& CompareUtil.compareNullable(description, ((Coupon) o).getDescription())
					&& CompareUtil.compareNullable(couponType, ((Coupon) o).getCouponType())
					&& CompareUtil.compareNullable(visibleStartTime, ((Coupon) o).getVisibleStartTime())
					&& CompareUtil.compareNullable(startTime, ((Coupon) o).getStartTime())
					&& CompareUtil.compareNullable(endTime, ((Coupon) o).getEndTime())
					&& totalRedemptionCount == ((Coupon) o).getTotalRedemptionCount()
					&& CompareUtil.compareNullable(lastModified, ((Coupon) o).getLastModified())
					&& CompareUtil.compareNullable(created, ((Coupon) o).getCreated());
		}
		else {
			// Objects that are not a Coupon, including null, fall back to identity comparison.
			return super.equals(o);
		}
	}

	@Override
	public String getBusinessLocationId() {
		return businessLocationId;
	}

	@Override
	public String getCouponType() {
		return couponType;
	}

	@Override
	public Date getCreated() {
		return created;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Date getEndTime() {
		return endTime;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<ImageImpl> getImages() {
		return images;
	}

	@Override
	public Date getLastModified() {
		return lastModified;
	}

	@Override
	public List<LinkImpl> getLinks() {
		return links;
	}

	@Override
	public Date getStartTime() {
		return startTime;
	}

	@Override
	public EntityState getState() {
		return state;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public int getTotalRedemptionCount() {
		return totalRedemptionCount;
	}

	@Override
	public Date getVisibleStartTime() {
		return visibleStartTime;
	}

	public void setBusinessLocationId(String businessLocationId) {
		this.businessLocationId = businessLocationId;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setCreated(Date created) {
		// A date later than the current clock is replaced with now. For example, a created value
		// one hour ahead is stored as the present instant. A null argument throws
		// NullPointerException from after().
		Date now = new Date();
		if(created.after(now)) {
			this.created = now;
		} else {
			this.created = created;
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImages(List<ImageImpl> images) {
		this.images = images;
	}

	public void setLastModified(Date lastModified) {
		// Clamped the same way as setCreated: future dates become now, and null throws.
		Date now = new Date();
		if(lastModified.after(now)) {
			this.lastModified = now;
		} else {
			this.lastModified = lastModified;
		}
	}

	public void setLinks(List<LinkImpl> links) {
		this.links = links;
	}

	/**
	 * Unlike created and lastModified, the start, end and visible start times are stored
	 * unchecked, so future values stay as given.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setState(EntityState state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalRedemptionCount(int totalRedemptionCount) {
		this.totalRedemptionCount = totalRedemptionCount;
	}

	public void setVisibleStartTime(Date visibleStartTime) {
		this.visibleStartTime = visibleStartTime;
	}


	@Override
	public String toString() {
		// Dates print through Date.toString, and images and links are left out.
		return "{id:" + id + ", title:" + title + ", businessLocationId: " + businessLocationId 
			   + ", visibleStartTime:" + visibleStartTime + "}";
	}
}
