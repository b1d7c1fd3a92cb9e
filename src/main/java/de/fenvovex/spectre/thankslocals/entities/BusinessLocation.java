/*
 * Read-only contract for a business location: identity, texts, contact and address, position,
 * rating summary, media and link lists, categories and timestamps. The type parameters let each
 * implementation fix its concrete image, string and link element types.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Date;
import java.util.List;

public interface BusinessLocation<ImageType extends Image, StringType extends ListedString, LinkType extends Link>
		extends UpdateableEntity {
	Address getAddress();

	double getAverageRating();

	List<StringType> getCategoryIds();

	Contact getContacts();

	Date getCreated();

	String getDescription();

	DisabilityAccess getDisabilityAccess();

	GeoLocation getGeoLocation();

	String getId();

	List<ImageType> getImages();

	Date getLastModified();

	List<LinkType> getLinks();

	List<StringType> getLocationTypes();

	long getRatingsCount();

	EntityState getState();

	String getTitle();

}
