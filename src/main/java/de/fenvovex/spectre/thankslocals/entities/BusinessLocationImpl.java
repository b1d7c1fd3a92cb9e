/*
 * Mutable BusinessLocation that Jackson can fill from JSON, with every field starting at a
 * non-null default: empty strings and lists, fresh contact, address and location objects, an
 * active state, zero ratings, and timestamps taken at construction. Getters narrow their return
 * types to the concrete classes, so callers and deserializers can reach the setters. Unknown JSON
 * properties are skipped rather than failing the read.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessLocationImpl implements BusinessLocation<ImageImpl, ListedStringImpl, LinkImpl> {
	/**
	 * Starts as an empty string rather than null, so equals works on a freshly built instance.
	 */
	private String id = "";
	private EntityState state = EntityState.active;
	private String title = "";
	private String description = "";
	private ContactImpl contacts = new ContactImpl();
	private AddressImpl address = new AddressImpl();
	/**
	 * Nested objects start as fresh instances, so getAddress, getContacts and getGeoLocation
	 * return non-null values until a setter passes null.
	 */
	private GeoLocationImpl geoLocation = new GeoLocationImpl();
	private double averageRating = 0;
	private long ratingsCount = 0;
	/**
	 * Both timestamps default to the moment the object is built. Unlike in CouponImpl, the setters
	 * here store any date unchanged, including future ones.
	 */
	private Date lastModified = new Date();
	private Date created = new Date();
	/**
	 * Lists start empty and mutable, so callers may add to them directly.
	 */
	private List<ImageImpl> images = new ArrayList<ImageImpl>();
	private List<ListedStringImpl> categoryIds = new ArrayList<ListedStringImpl>();
	private List<LinkImpl> links = new ArrayList<LinkImpl>();
	private List<ListedStringImpl> locationTypes = new ArrayList<ListedStringImpl>();
	private DisabilityAccess disabilityAccess = DisabilityAccess.NO_INFORMATION;

	/**
	 * Equality rests on the id alone, so two objects with the same id but different titles or
	 * ratings count as equal; hashCode uses the id too.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object o) {
		if (o instanceof BusinessLocation) {
			// Any BusinessLocation implementation compares by its id; a null own id raises
			// NullPointerException.
			return getId().equals(((BusinessLocation) o).getId());
		} else {
			// Anything that is not a BusinessLocation, including null, falls back to identity
			// comparison.
			return super.equals(o);
		}
	}

	@Override
	public AddressImpl getAddress() {
		return address;
	}

	@Override
	public double getAverageRating() {
		return averageRating;
	}

	@Override
	public List<ListedStringImpl> getCategoryIds() {
		return categoryIds;
	}

	@Override
	public ContactImpl getContacts() {
		return contacts;
	}

	@Override
	public Date getCreated() {
		return created;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public DisabilityAccess getDisabilityAccess() {
		return disabilityAccess;
	}

	@Override
	public GeoLocationImpl getGeoLocation() {
		return geoLocation;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<ImageImpl> getImages() {
		return images;
	}

	@Override
	public Date getLastModified() {
		return lastModified;
	}

	@Override
	public List<LinkImpl> getLinks() {
		return links;
	}

	@Override
	public List<ListedStringImpl> getLocationTypes() {
		return locationTypes;
	}

	@Override
	public long getRatingsCount() {
		return ratingsCount;
	}

	@Override
	public EntityState getState() {
		return state;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0. Equal ids give equal hashes, matching equals.
		return id == null ? 0 : id.hashCode();
	}

	public void setAddress(AddressImpl address) {
		this.address = address;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public void setCategoryIds(List<ListedStringImpl> categoryIds) {
		this.categoryIds = categoryIds;
	}

	public void setContacts(ContactImpl contacts) {
		this.contacts = contacts;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisabilityAccess(DisabilityAccess disabilityAccess) {
		this.disabilityAccess = disabilityAccess;
	}

	public void setGeoLocation(GeoLocationImpl geoLocation) {
		this.geoLocation = geoLocation;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show in this
	 * object.
	 */
	public void setImages(List<ImageImpl> images) {
		this.images = images;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public void setLinks(List<LinkImpl> links) {
		this.links = links;
	}

	public void setLocationTypes(List<ListedStringImpl> locationTypes) {
		this.locationTypes = locationTypes;
	}

	public void setRatingsCount(long ratingsCount) {
		this.ratingsCount = ratingsCount;
	}

	public void setState(EntityState state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Prints only id and title, e.g. {id:42, title:Cafe}.
		return "{id:" + id + ", title:" + title + "}";
	}
}
