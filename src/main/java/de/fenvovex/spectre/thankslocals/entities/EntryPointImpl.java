/*
 * Mutable EntryPoint that skips unknown JSON properties. Its four category lists start empty,
 * while brand, external content, links and user message stay null until set. The id is the
 * constant "EntryPointId" and the state is always active, so every instance reports the same id.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EntryPointImpl implements EntryPoint<LinkImpl, IdLabelTypeImpl> {
	/**
	 * Null until set, so getBrand returns null on an instance that was never filled.
	 */
	private BrandImpl brand;
	/**
	 * Unlike the category lists, these start as null, so callers must check before iterating.
	 * EntityUtil.getHref already returns null for a null list.
	 */
	private List<LinkImpl> externalContent;
	private List<LinkImpl> links;
	private UserMessageImpl userMessage;

	/**
	 * Category lists start empty and mutable, so getters return non-null values unless a setter
	 * passes null.
	 */
	private List<IdLabelTypeImpl> businessLocationRatingCategories = new ArrayList<IdLabelTypeImpl>();
	private List<IdLabelTypeImpl> eventDateRatingCategories = new ArrayList<IdLabelTypeImpl>();
	private List<IdLabelTypeImpl> businessLocationCategories = new ArrayList<IdLabelTypeImpl>();
	private List<IdLabelTypeImpl> eventCategories = new ArrayList<IdLabelTypeImpl>();

	@Override
	public BrandImpl getBrand() {
		return brand;
	}

	@Override
	public List<IdLabelTypeImpl> getBusinessLocationCategories() {
		return businessLocationCategories;
	}

	@Override
	public List<IdLabelTypeImpl> getBusinessLocationRatingCategories() {
		return businessLocationRatingCategories;
	}

	@Override
	public List<IdLabelTypeImpl> getEventCategories() {
		return eventCategories;
	}

	@Override
	public List<IdLabelTypeImpl> getEventDateRatingCategories() {
		return eventDateRatingCategories;
	}

	@Override
	public List<LinkImpl> getExternalContent() {
		return externalContent;
	}

	@Override
	public String getId() {
		// This is a fixed id with no setter, so no instance can change it.
		return "EntryPointId";
	}

	@Override
	public List<LinkImpl> getLinks() {
		return links;
	}

	@Override
	public EntityState getState() {
		return EntityState.active;
	}


	@Override
	public UserMessageImpl getUserMessage() {
		return userMessage;
	}

	public void setBrand(BrandImpl brand) {
		this.brand = brand;
	}

	/**
	 * Stores the given list itself; passing null replaces the empty default with null.
	 */
	public void setBusinessLocationCategories(List<IdLabelTypeImpl> businessLocationCategories) {
		this.businessLocationCategories = businessLocationCategories;
	}

	public void setBusinessLocationRatingCategories(List<IdLabelTypeImpl> businessLocationRatingCategories) {
		this.businessLocationRatingCategories = businessLocationRatingCategories;
	}

	public void setEventCategories(List<IdLabelTypeImpl> eventCategories) {
		this.eventCategories = eventCategories;
	}

	public void setEventDateRatingCategories(List<IdLabelTypeImpl> eventDateRatingCategories) {
		this.eventDateRatingCategories = eventDateRatingCategories;
	}

	public void setExternalContent(List<LinkImpl> externalContent) {
		this.externalContent = externalContent;
	}

	public void setLinks(List<LinkImpl> links) {
		this.links = links;
	}

	public void setUserMessage(UserMessageImpl userMessage) {
		this.userMessage = userMessage;
	}
}
