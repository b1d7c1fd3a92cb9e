/*
 * Read interface pairing a referenced id with its relation name.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface RelId {

	public String getId();
	
	public String getRel();
	
}
