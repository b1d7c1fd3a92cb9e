/*
 * Read interface for an event, generic over its link, image, date and category-string types so
 * that each implementation can return its own concrete lists. Only the event dates and the visible
 * start time can be written through it.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Date;
import java.util.List;

public interface Event<LinkType extends Link, ImageType extends Image,
		EventDateType extends EventDate, StringType extends ListedString> extends UpdateableEntity {

	public List<StringType> getCategoryIds();

	public Contact getContacts();

	public String getDescription();

	public List<EventDateType> getEventDates();

	public String getEventGroupId();

	public String getId();

	public List<ImageType> getImages();

	public List<LinkType> getLinks();

	public EntityState getState();

	public String getTitle();

	public Date getVisibleStartTime();

	public void setEventDates(List<EventDateType> eventDates);

	public void setVisibleStartTime(Date visibleStartTime);
	
}
