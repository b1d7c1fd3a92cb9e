/*
 * Main events screen: its default child is the categories view, switchable with the timetable, and
 * it offers search through the app bar. getSearchController builds a new search controller from
 * the activity, this fragment and an input-blocker view in the layout, and throws if any of these
 * is unavailable. The app bar passed to setAppBar is kept so that search is hidden when an event
 * date opens or the visibility changes. When the arguments carry a shared event date id, that
 * event opens during onCreate.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.spectre.thankslocals.events.EventsFragmentParent;
import de.fenvovex.thankslocals.appbar.AppBar;
import de.fenvovex.thankslocals.appbar.AppBarController;
import de.fenvovex.thankslocals.searching.EventsSearchController;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class EventsFragment extends AbstractEventSwitchViewFragment implements EventsFragmentParent, AppBarController {
    /**
     * One child instance per EventsFragment.
     */
    private final Fragment categoriesViewFragment = new de.fenvovex.spectre.thankslocals.events.EventsFragment();

    /**
     * null until setAppBar is called, so every use checks for null first.
     */
    private AppBar appBar;

    @Override
    protected Integer getChildFragmentLayoutId() {
        return R.id.fragment_events;
    }

    @Override
    @NonNull
    Fragment getDefaultView() {
        return categoriesViewFragment;
    }

    @Override
    @IdRes
    int getFrameId() {
        return R.id.fragment_events;
    }

    @NonNull
    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.EVENTSVIEW;
    }

    @Override
    @NonNull
    public Optional<SearchController> getSearchController() {
        // Needs a created view, so calling it before onCreateView or after the view is destroyed
        // throws. Checks are made in order: view, input blocker, activity.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("View is null when trying to get input blocker view!");
        }
        View input_blocker = view.findViewById(R.id.input_blocker);
        if (input_blocker == null) {
            throw new IllegalStateException("InputBlockerView is null, check the id!");
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Activity is null when creating the search controller!");
        }
        // A new controller is built on every call.
        return Optional.of(new EventsSearchController(activity, this, input_blocker));
    }

    @NonNull
    @Override
    protected String getTAG() {
        return "EventsFragment";
    }

    @Override
    public boolean includeOnlyFavorites() {
        return false;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Acts only when the key holds a string; other arguments leave the screen on its
            // default view.
            String eventDateIdExtra = arguments.getString("ARGUMENTS_SHARED_EVENT_DATE_ID");
            if (eventDateIdExtra != null) {
                // A shared event id opens that event straight away during onCreate.
                onEventDateClick(eventDateIdExtra);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Reads the flag again from the same bundle onCreate used; with a null bundle the flag
        // stays as it is.
        restoreViewTypeFromBundle(savedInstanceState);
        return inflater.inflate(R.layout.fragment_events_parent, container, false);
    }

    @Override
    public void onEventDateClick(@NonNull String eventDateId) {
        // appBar is null until the app bar has been built (e.g. for a shared event).
        if (appBar != null) appBar.hideSearch();
        super.onEventDateClick(eventDateId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Search is hidden both when the screen is hidden and when it is shown again.
        if (appBar != null) appBar.hideSearch();
    }

    @Override
    public void setAppBar(@Nullable AppBar appBar) {
        // Only stores the app bar; unlike the parent class, it does not call the AppBarController
        // default.
        this.appBar = appBar;
    }
}
