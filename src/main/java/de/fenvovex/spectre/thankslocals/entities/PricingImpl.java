/*
 * Mutable Jackson-bound pricing value whose equality, hashing and text output all use description
 * and url; unknown JSON properties are ignored.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PricingImpl implements Pricing {

	private String description;
	private String url;

	/**
	 * Leaves both fields null until the setters fill them.
	 */
	public PricingImpl() {
	}

	public PricingImpl(String description, String url) {
		this.description = description;
		this.url = url;
	}

	/**
	 * Matches any Pricing on both fields via CompareUtil.compareNullable; arguments that are not a
	 * Pricing fall back to Object identity.
	 */
	public boolean equals(Object object) {
		if(object instanceof Pricing) {
			return CompareUtil.compareNullable(description, ((Pricing)object).getDescription())
					&& CompareUtil.compareNullable(url, ((Pricing)object).getUrl());
		}
		
		return super.equals(object);
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Uses the same two fields as equals.
	 */
	public int hashCode() {
		return Objects.hash(description, url);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String toString() {
		return "url: " + url + ", description: " + description;
	}

}
