/*
 * Two kinds of location: event locations and business locations.
 */
package de.fenvovex.spectre.thankslocals.entities;

public enum LocationType {

	EVENTLOCATION, BUSINESSLOCATION
	
}
