/*
 * Redemption record whose JSON output holds only the redemption time. The getters for id, coupon
 * id and the submitted flag are ignored for output, while the @JsonProperty setters still let
 * coupon id and redemption time be read from JSON. Id and submitted are set only in code.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponRedemptionImpl implements CouponRedemption {

	
	private String id; 
	private boolean submitted;
	private String couponId;
	private Date redemptionTime;

	/**
	 * Constructor with no arguments for Jackson; every field stays null or false until set.
	 */
	public CouponRedemptionImpl() {

	}

	public CouponRedemptionImpl(String couponId, Date redemptionTime) {
		this.couponId = couponId;
		this.redemptionTime = redemptionTime;
	}

	@Override
	@JsonIgnore
	public String getCouponId() {
		return this.couponId;
	}

	@Override
	@JsonIgnore
	public String getId() {
		return this.id;
	}

	@Override
	public Date getRedemptionTime() {
		return this.redemptionTime;
	}

	@Override
	public EntityState getState() {
		// The state is fixed at active, and no setter exists to change it.
		return EntityState.active;
	}

	@Override
    @JsonIgnore
	public boolean isSubmitted() {
		return this.submitted;
	}

	@JsonProperty
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setId(String id) {
		this.id = id;
	}

    @JsonProperty
	public void setRedemptionTime(Date redemptionTime) {
		this.redemptionTime = redemptionTime;
	}

	@Override
	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	@Override
	public String toString() {
		// The redemption time prints as epoch milliseconds, e.g. redemptionTime:1000.
		return "{id:" + id + ", couponId:" + (couponId != null ? couponId : "null") + ", redemptionTime:" + (redemptionTime != null ? redemptionTime.getTime() : "null") + "}";
	}
}
