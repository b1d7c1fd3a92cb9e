/*
 * Lifecycle states of an entity: active or deleted.
 */
package de.fenvovex.spectre.thankslocals.entities;

public enum EntityState {
	active,
	deleted
}
