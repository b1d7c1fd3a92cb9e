/*
 * Postal address that Jackson fills through its setters, skipping unknown JSON properties, and
 * that callers read through the Address getters. A property missing from the JSON keeps its empty
 * default, so the getters return an empty string rather than null unless null is set explicitly.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * All fields start as empty strings, like ContactImpl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressImpl implements Address {
	/**
	 * With empty defaults, an address built without some field, e.g. without a state, still yields
	 * "" for it.
	 */
	private String city = "";
	private String country = "";
	private String formattedCanonical = "";
	private String formattedOriginal = "";
	private String postalCode = "";
	private String state = "";
	private String street = "";
	private String streetNumber = "";

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getCountry() {
		return country;
	}

	@Override
	public String getFormattedCanonical() {
		return formattedCanonical;
	}

	@Override
	public String getFormattedOriginal() {
		return formattedOriginal;
	}

	@Override
	public String getPostalCode() {
		return postalCode;
	}

	@Override
	public String getState() {
		return state;
	}

	@Override
	public String getStreet() {
		return street;
	}

	@Override
	public String getStreetNumber() {
		return streetNumber;
	}

	/**
	 * The setters accept null and store it as is, replacing the empty default.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setFormattedCanonical(String formattedCanonical) {
		this.formattedCanonical = formattedCanonical;
	}

	public void setFormattedOriginal(String formattedOriginal) {
		this.formattedOriginal = formattedOriginal;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
