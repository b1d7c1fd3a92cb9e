/*
 * Read interface for a message text paired with a code string.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface UserMessage {

	public String getCode();
	
	public String getMessage();
	
}
