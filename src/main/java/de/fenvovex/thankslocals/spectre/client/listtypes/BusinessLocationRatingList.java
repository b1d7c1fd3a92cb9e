/*
 * Concrete EntityList of RatingImpl entries, usable as a non-generic download type.
 */
package de.fenvovex.thankslocals.spectre.client.listtypes;

import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.RatingImpl;

public class BusinessLocationRatingList extends EntityList<RatingImpl> {
}
