/*
 * Read interface for a rating of an entity by a named author: email, text, timestamp, url and a
 * generic list of rating values.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Date;
import java.util.List;

public interface Rating<RatingValueType extends RatingValue> extends UpdateableEntity {
	
	public String getEmail();

	public String getEntityId();

	public String getEntityType();

	public String getName();

	public String getText();

	public Date getTimeStamp();

	public String getUrl();

	public List<RatingValueType> getValues();
	
}
