/*
 * Plain holder that Jackson fills through its setters, skipping unknown JSON properties; code and
 * message stay null when absent.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A message code with its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessageImpl implements UserMessage {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
