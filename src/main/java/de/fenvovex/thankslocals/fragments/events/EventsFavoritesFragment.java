/*
 * Favorites screen whose default child is a favorites-filtered event list, switchable with the
 * timetable through the inherited app bar switch. It tells children to include only favorites and
 * builds a new favorites filter view model on each getEventsFilter call. The same frame id is the
 * container for the swapped children and the target for hidden-state forwarding.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.events.EventsFilteredByFavoritesFragment;
import de.fenvovex.spectre.thankslocals.events.EventsFilteredFragmentParent;
import de.fenvovex.spectre.thankslocals.events.filter.EventsFavoritesFilteredViewModel;
import de.fenvovex.spectre.thankslocals.events.filter.EventsFilteredViewModel;
import de.fenvovex.thankslocals.appbar.AppBarController;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

/**
 * Shows the favorite events and switches between their list and the timetable view.
 */
public class EventsFavoritesFragment extends AbstractEventSwitchViewFragment implements EventsFilteredFragmentParent, AppBarController {

    /**
     * One child instance per EventsFavoritesFragment.
     */
    private final Fragment categoryViewFragment = new EventsFilteredByFavoritesFragment();

    @Override
    protected Integer getChildFragmentLayoutId() {
        // Same id as getFrameId, so hidden-state changes reach whichever child the switch has
        // placed there.
        return R.id.fragment_events;
    }

    @NonNull
    @Override
    Fragment getDefaultView() {
        return categoryViewFragment;
    }

    @NonNull
    @Override
    public EventsFilteredViewModel getEventsFilter() {
        // A new view model on every call; nothing is cached.
        return new EventsFavoritesFilteredViewModel();
    }

    @IdRes
    @Override
    int getFrameId() {
        return R.id.fragment_events;
    }

    @NonNull
    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.EVENTSFILTERVIEW;
    }

    @NonNull
    @Override
    protected String getTAG() {
        return "EventsFavorites";
    }

    @Override
    public boolean includeOnlyFavorites() {
        // Always true here, while EventsFragment returns false.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Reads the flag again from the same bundle onCreate used; with a null bundle the flag
        // stays as it is.
        restoreViewTypeFromBundle(savedInstanceState);
        return inflater.inflate(R.layout.fragment_events_favorites, container, false);
    }

    public static EventsFavoritesFragment createEventsFavoritesFragment() {
        return new EventsFavoritesFragment();
    }
}
