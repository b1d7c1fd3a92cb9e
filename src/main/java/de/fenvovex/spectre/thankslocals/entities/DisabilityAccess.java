/*
 * Three-way answer on disability access: yes, no, or no information given.
 */
package de.fenvovex.spectre.thankslocals.entities;

public enum DisabilityAccess {
	YES,
	NO,
	NO_INFORMATION
}
