/*
 * Read interface for a value made of a string id and a label.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface IdLabelType {

	public String getId();
	
	public String getLabel();
	
}
