/*
 * Plain holder that Jackson fills through its setters, skipping unknown JSON properties; both
 * fields stay null when absent.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A category id with its display label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdLabelTypeImpl implements IdLabelType {

	private String id;
	private String label;

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
