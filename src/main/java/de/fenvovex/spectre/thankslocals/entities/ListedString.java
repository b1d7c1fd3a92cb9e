/*
 * Read interface wrapping a single string value as a list element.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface ListedString {

	public String getValue();
	
}
