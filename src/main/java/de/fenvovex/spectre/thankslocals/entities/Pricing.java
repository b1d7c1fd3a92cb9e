/*
 * Read interface for a price given as a description text and a URL.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface Pricing {

	public String getDescription();
	
	public String getUrl();

}
