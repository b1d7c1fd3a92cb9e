/*
 * Read-only view of a postal address: its parts plus an original and a canonical formatted form.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface Address {
	String getCity();

	String getCountry();

	String getFormattedCanonical();

	String getFormattedOriginal();

	String getPostalCode();

	String getState();

	String getStreet();

	String getStreetNumber();
}
