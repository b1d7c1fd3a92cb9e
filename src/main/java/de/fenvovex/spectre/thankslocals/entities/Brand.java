/*
 * Read-only view of a brand: an identifier and a geographic location.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface Brand {
	GeoLocation getGeoLocation();

	String getId();
}
