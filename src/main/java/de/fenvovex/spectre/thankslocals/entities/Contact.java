/*
 * Read-only view of contact details: email, telephone, web address and person.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface Contact {
	String getEmail();

	String getPerson();

	String getTelephone();

	String getWeb();
}
