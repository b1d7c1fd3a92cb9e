/*
 * Concrete EntityList of persons, the type the person downloads deserialize into.
 */
package de.fenvovex.thankslocals.spectre.client.listtypes;

import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.PersonImpl;

public class PersonList extends EntityList<PersonImpl> {
}
