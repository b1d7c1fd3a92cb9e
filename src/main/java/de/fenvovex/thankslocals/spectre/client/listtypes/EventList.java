/*
 * Concrete EntityList of events, the type the event downloads deserialize into.
 */
package de.fenvovex.thankslocals.spectre.client.listtypes;

import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.EventImpl;

public class EventList extends EntityList<EventImpl> {
}
