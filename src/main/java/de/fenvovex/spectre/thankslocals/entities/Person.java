/*
 * Read interface for a person entry with name, description, state and generic lists of images and
 * links.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.List;

public interface Person<LinkType extends Link, ImageType extends Image> extends UpdateableEntity {

	public String getDescription();

	public String getId();

	public List<ImageType> getImages();

	public List<LinkType> getLinks();

	public String getName();

	public EntityState getState();

}
