/*
 * Concrete EntityList of business locations, usable as a non-generic download type.
 */
package de.fenvovex.thankslocals.spectre.client.listtypes;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocationImpl;
import de.fenvovex.spectre.thankslocals.entities.EntityList;

public class BusinessLocationList extends EntityList<BusinessLocationImpl> {
}
