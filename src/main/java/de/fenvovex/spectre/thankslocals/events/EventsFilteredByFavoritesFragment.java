/*
 * Reuses the filtered event list with its own layout and a reload task that loads favorites,
 * instead of one built from the parent's filter.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.thankslocals.events.favorites.fragment.ReloadFavoriteEventsTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.List;

public class EventsFilteredByFavoritesFragment extends EventsFilteredFragment {

    @Override
    int getLayout() {
        return R.layout.fragment_events_favorites_no_filtered;
    }

    @Override
    public AbstractReloadContentTask<List<EventDateCard>> getReloadContentTask(ReloadableContentView<List<EventDateCard>> owner) {
        // Only this fragment is passed. No filter from the parent goes into the task.
        return new ReloadFavoriteEventsTask(this);
    }
}
