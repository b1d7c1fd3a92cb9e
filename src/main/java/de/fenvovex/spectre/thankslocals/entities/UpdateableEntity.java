/*
 * Minimal contract for entities that carry an id and an EntityState.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface UpdateableEntity {
	
	public String getId();
	
	public EntityState getState();

}
