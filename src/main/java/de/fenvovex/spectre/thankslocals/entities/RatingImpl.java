/*
 * Rating built once from author and target fields, which are final; only id, timestamp and values
 * can change afterwards. Jackson skips id, entity id, entity type, url and state, so the JSON
 * carries only name, email, text, timestamp and values.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RatingImpl implements Rating<RatingValueImpl> {

	private final String email;
	@JsonIgnore
	private final String entityId;
	@JsonIgnore
	private final String entityType;
	@JsonIgnore
	private String id;
	private final String name;
	private final String text;
	private Date timeStamp;
	@JsonIgnore
	private final String url;
	private List<RatingValueImpl> values;

	/**
	 * Timestamp is the construction time, and values start as an empty list that can be filled
	 * through getValues or replaced by setValues.
	 */
	public RatingImpl(String name, String email, String text,
			String entityId, String entityType, String url) {
		this.timeStamp = new Date();
		this.values = new ArrayList<>();
		
		this.email = email;
		this.name = name;
		this.text = text;
		this.entityId = entityId;
		this.entityType = entityType;
		this.url = url;
	}

	public String getEmail() {
		return email;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	// never included as property in JSON
	@JsonIgnore
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	// required by UpdateableEntity, never included in JSON
	@JsonIgnore
	public EntityState getState() {
		return EntityState.active;
	}

	public String getText() {
		return text;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	@JsonIgnore
	public String getUrl() {
		return url;
	}

	public List<RatingValueImpl> getValues() {
		return values;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setValues(List<RatingValueImpl> values) {
		this.values = values;
	}

	/**
	 * Renders name, email, text and each value as "rating: value" followed by a comma. For
	 * example, a single value ("food", 4.0) ends the string with "ratings: {food: 4.0,}}". A value
	 * whose number is null throws NullPointerException when it is unboxed here.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("{name:");
		builder.append(this.name);
		builder.append(", email:");
		builder.append(this.email);
		builder.append(", text:");
		builder.append(this.text);
		builder.append(", ratings: {");

		for(RatingValueImpl value : this.values) {
			builder.append(value.getRating());
			builder.append(": ");
			builder.append(value.getValue());
			builder.append(",");
		}

		builder.append("}").append("}");

		return builder.toString();
	}

}
