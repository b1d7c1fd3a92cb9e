/*
 * Parent contract for the timetable fragment, adding whether only favorite events are included.
 */
package de.fenvovex.spectre.thankslocals.events;

public interface EventsTimetableFragmentParent extends EventActionHandler {
    boolean includeOnlyFavorites();
}
