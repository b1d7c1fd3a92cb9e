package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown properties are ignored, so any response body maps to this empty type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingResponse {

	// all response properties are ignored
	
	public RatingResponse() {
	}
	
}
