/*
 * Parent contract for EventsFragment; adds nothing beyond EventActionHandler.
 */
package de.fenvovex.spectre.thankslocals.events;

public interface EventsFragmentParent extends EventActionHandler {
}
