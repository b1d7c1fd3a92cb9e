/*
 * A latitude and longitude pair, filled by Jackson through the no-argument constructor and
 * setters, or built directly with both values.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocationImpl implements GeoLocation {

	private double latitude;
	private double longitude;

	/**
	 * Leaves both coordinates at 0.0 until the setters run.
	 */
	public GeoLocationImpl() {
	}

	public GeoLocationImpl(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
