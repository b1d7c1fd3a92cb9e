/*
 * Read interface exposing a latitude and longitude pair as doubles.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface GeoLocation {

	public double getLatitude();
	
	public double getLongitude();
	
}
