/*
 * Read interface for a link described by href, rel, title and type strings.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface Link {

	public String getHref();

	public String getRel();

	public String getTitle();

	public String getType();
	
}
