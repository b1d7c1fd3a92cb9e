/*
 * Person parsed from JSON by Jackson, with unknown properties skipped.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonImpl implements Person<LinkImpl, ImageImpl> {

	/**
	 * Defaults are empty texts, the active state and empty lists, so a person missing these in the
	 * JSON still gives non-null values.
	 */
	private String id = "";
	private String name = "";
	private String description = "";
	private EntityState state = EntityState.active;
	private List<ImageImpl> images = new ArrayList<>();
	private List<LinkImpl> links = new ArrayList<>();

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the held list itself, so changes a caller makes show in this person.
	 */
	public List<ImageImpl> getImages() {
		return images;
	}

	public List<LinkImpl> getLinks() {
		return links;
	}

	public String getName() {
		return name;
	}

	public EntityState getState() {
		return state;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Stores the given list without copying; a null argument replaces the empty default.
	 */
	public void setImages(List<ImageImpl> images) {
		this.images = images;
	}

	public void setLinks(List<LinkImpl> links) {
		this.links = links;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(EntityState state) {
		this.state = state;
	}

}
