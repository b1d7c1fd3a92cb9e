/*
 * Read interface for one dated occurrence of an event: start and end times, a location id,
 * pricing, links and person references.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Date;
import java.util.List;

public interface EventDate<LinkType extends Link, RelIdType extends RelId> {

	public Date getEndTime();

	public String getEventLocationId();

	public String getId();

	public List<LinkType> getLinks();

	public List<RelIdType> getPersons();

	public Pricing getPricing();

	public Date getStartTime();

}
