/*
 * Plain mutable holder for an id and a rel; both stay null until set, and equality is Object
 * identity.
 */
package de.fenvovex.spectre.thankslocals.entities;

public class RelIdImpl implements RelId {

	private String id;
	private String rel;

	public String getId() {
		return id;
	}

	public String getRel() {
		return rel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

}
