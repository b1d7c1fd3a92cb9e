/*
 * Mutable Jackson-bound implementation of Event with concrete link, image, date and category
 * types; unknown JSON properties are ignored. Category ids are stored as plain strings and wrapped
 * into ListedStringImpl objects on every read. Equality and hashing use id, title, description,
 * state, visible start time, group id and contacts. The category, image, date and link lists take
 * no part in either.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventImpl implements Event<LinkImpl, ImageImpl,
		EventDateImpl, ListedStringImpl> {

	/**
	 * Raw ids as given to setCategoryIds; getCategoryIds converts them on each call.
	 */
	private List<String> categoryIds;
	private ContactImpl contacts;
	private String description;
	private List<EventDateImpl> eventDates;
	private String eventGroupId;
	private String id;
	private List<ImageImpl> images;
	private List<LinkImpl> links;
	private EntityState state;
	private String title;
	private Date visibleStartTime;

	/**
	 * Id starts non-null because equals calls id.equals directly; visibleStartTime stays null
	 * until it is set.
	 */
	public EventImpl() {
		id = "";
		title = "";
		description = "";
		state = EntityState.active;
		categoryIds = new ArrayList<>();
		images = new ArrayList<>();
		eventDates = new ArrayList<>();
		links = new ArrayList<>();
		eventGroupId = null;
		contacts = null;
	}

	/**
	 * Compares against any Event. A null id on this side throws NullPointerException, and the
	 * other fields go through CompareUtil.compareNullable.
	 */
	public boolean equals(Object object) {
		if(object instanceof Event) {
			return id.equals(((Event)object).getId())
					&& CompareUtil.compareNullable(title, ((Event)object).getTitle())
					&& CompareUtil.compareNullable(description, ((Event)object).getDescription())
					&& CompareUtil.compareNullable(state, ((Event)object).getState())
					&& CompareUtil.compareNullable(visibleStartTime, ((Event)object).getVisibleStartTime())
					&& CompareUtil.compareNullable(eventGroupId, ((Event)object).getEventGroupId())
					&& CompareUtil.compareNullable(contacts, ((Event)object).getContacts());
		}
		
		// Only arguments that are not an Event get here, and Object identity then gives false.
		return super.equals(object);
	}

	/**
	 * Builds a fresh list on each call, so edits to the returned list don't reach the stored ids.
	 * For example, stored ["7", "9"] yields two ListedStringImpl objects with values "7" and "9".
	 * Returns null when the stored list is null.
	 */
	public List<ListedStringImpl> getCategoryIds() {
		List<ListedStringImpl> listedStrings = null;
		
		if(categoryIds != null) {
			listedStrings = new ArrayList<>(categoryIds.size());
			for(String categoryId : categoryIds) {
				listedStrings.add(new ListedStringImpl(categoryId));
			}
		}
		
		return listedStrings;
	}

	public ContactImpl getContacts() {
		return contacts;
	}

	public String getDescription() {
		return description;
	}

	public List<EventDateImpl> getEventDates() {
		return eventDates;
	}

	public String getEventGroupId() {
		return eventGroupId;
	}

	public String getId() {
		return id;
	}

	public List<ImageImpl> getImages() {
		return images;
	}

	public List<LinkImpl> getLinks() {
		return links;
	}

	public EntityState getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public Date getVisibleStartTime() {
		return visibleStartTime;
	}

	/**
	 * Uses exactly the fields that equals compares, so equal events produce equal hashes.
	 */
	public int hashCode() {
		return Objects.hash(id, title, description, state, visibleStartTime, eventGroupId, contacts);
	}

	public void setCategoryIds(List<String> categoryIds) {
		this.categoryIds = categoryIds;
	}

	public void setContacts(ContactImpl contacts) {
		this.contacts = contacts;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEventDates(List<EventDateImpl> eventDates) {
		this.eventDates = eventDates;
	}

	public void setEventGroupId(String eventGroupId) {
		this.eventGroupId = eventGroupId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImages(List<ImageImpl> images) {
		this.images = images;
	}

	public void setLinks(List<LinkImpl> links) {
		this.links = links;
	}

	public void setState(EntityState state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVisibleStartTime(Date visibleStartTime) {
		this.visibleStartTime = visibleStartTime;
	}

	/**
	 * Short form that shows only id and title.
	 */
	public String toString() {
		return "id: " + id + ", title: " + title;
	}

}
