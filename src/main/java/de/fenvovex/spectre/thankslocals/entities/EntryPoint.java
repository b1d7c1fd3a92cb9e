/*
 * Read-only contract for entry-point data: the brand, category and rating-category lists for
 * locations and events, external content and general links, and a user message.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.List;

public interface EntryPoint<LinkType extends Link, IdLabelValuesType extends IdLabelType> extends UpdateableEntity {
	Brand getBrand();

	List<IdLabelValuesType> getBusinessLocationCategories();

	List<IdLabelValuesType> getBusinessLocationRatingCategories();

	List<IdLabelValuesType> getEventCategories();

	List<IdLabelValuesType> getEventDateRatingCategories();

	List<LinkType> getExternalContent();

	List<LinkType> getLinks();

	UserMessage getUserMessage();
}
