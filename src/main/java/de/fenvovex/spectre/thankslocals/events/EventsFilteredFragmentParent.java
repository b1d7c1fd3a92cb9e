/*
 * Parent contract for EventsFilteredFragment: provides the filter behind the list.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.thankslocals.events.filter.EventsFilteredViewModel;

public interface EventsFilteredFragmentParent extends EventActionHandler {
    EventsFilteredViewModel getEventsFilter();
}
