/*
 * Mutable Brand that Jackson can fill from JSON, skipping unknown properties.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrandImpl implements Brand {
	private GeoLocationImpl geoLocation;
	private String id;

	@Override
	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Takes the concrete GeoLocationImpl so Jackson can build the nested object; the getter
	 * returns it as the GeoLocation interface.
	 */
	public void setGeoLocation(GeoLocationImpl geoLocation) {
		this.geoLocation = geoLocation;
	}

	public void setId(String id) {
		this.id = id;
	}

}
