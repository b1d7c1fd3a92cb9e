/*
 * Read interface for one named rating score given as a double.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface RatingValue {

	public String getRating();
	
	public double getValue();
	
}
