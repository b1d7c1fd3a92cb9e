/*
 * Mutable Jackson-bound implementation of EventDate; unknown JSON properties are ignored on read.
 * Equality and hashing cover id, both times, location id and pricing, while links and persons are
 * carried but never compared.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDateImpl implements EventDate<LinkImpl, RelIdImpl>{

	private Date endTime;
	private String eventLocationId;
	private String id;
	private List<LinkImpl> links;
	private List<RelIdImpl> persons;
	private PricingImpl pricing;
	private Date startTime;

	/**
	 * Times start at the epoch rather than null so equals can call startTime.equals and
	 * endTime.equals without a null check; the lists start empty.
	 */
	public EventDateImpl() {
		this.id = null;
		this.startTime = new Date(0);
		this.endTime = new Date(0);
		this.pricing = null;
		this.eventLocationId = null;
		this.links = new ArrayList<>();
		this.persons = new ArrayList<>();
	}

	/**
	 * Accepts any EventDate, not only this class; if either time on this side has been set to
	 * null, this call throws NullPointerException.
	 */
	public boolean equals(Object object) {
		if(object instanceof EventDate) {
			return CompareUtil.compareNullable(id, ((EventDate)object).getId())
					&& startTime.equals(((EventDate)object).getStartTime())
					&& endTime.equals(((EventDate)object).getEndTime())
					&& (eventLocationId == null
							? ((EventDate)object).getEventLocationId() == null
							: eventLocationId.equals(((EventDate)object).getEventLocationId()))
					&& CompareUtil.compareNullable(pricing, ((EventDate)object).getPricing());
		}
		
		// Only arguments that are not an EventDate reach this line, and Object identity then gives
		// false.
		return super.equals(object);
	}

	public Date getEndTime() {
		return endTime;
	}

	public String getEventLocationId() {
		return eventLocationId;
	}

	public String getId() {
		return id;
	}

	public List<LinkImpl> getLinks() {
		return links;
	}

	public List<RelIdImpl> getPersons() {
		return persons;
	}

	public PricingImpl getPricing() {
		return pricing;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Hashes the same five fields that equals compares, so equal dates hash alike; links and
	 * persons are left out of both.
	 */
	public int hashCode() {
		return Objects.hash(id, startTime, endTime, eventLocationId, pricing);
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setEventLocationId(String eventLocationId) {
		this.eventLocationId = eventLocationId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLinks(List<LinkImpl> links) {
		this.links = links;
	}

	public void setPersons(List<RelIdImpl> persons) {
		this.persons = persons;
	}

	public void setPricing(PricingImpl pricing) {
		this.pricing = pricing;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * Omits id, links and persons; pricing is rendered inside braces through PricingImpl.toString,
	 * giving for example pricing: {url: x, description: y}, or pricing: {null} when unset.
	 */
	public String toString() {
		return "startTime: " + startTime
				+ ", endTime: " + endTime
				+ ", eventLocationId: " + eventLocationId
				+ ", pricing: {" + pricing + "}";
	}

}
