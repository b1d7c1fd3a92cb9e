/*
 * Screen listing events narrowed by a filter described in its arguments. startWithCategory writes
 * an action plus the category id and title, then pushes the screen. getEventsFilter reads these
 * back and builds a category filter view model. Only the category action is understood; any other
 * action throws.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.events.EventsFilteredFragmentParent;
import de.fenvovex.spectre.thankslocals.events.filter.EventsCategoryFilteredViewModel;
import de.fenvovex.spectre.thankslocals.events.filter.EventsFilteredViewModel;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class EventsFilteredFragment extends AbstractEventActionFragment implements EventsFilteredFragmentParent {

    /**
     * Convenience method for start the filtered events screen with a category.
     */
    public static void startWithCategory(@NonNull NavigableFragment parent, @NonNull String categoryId, @NonNull String categoryTitle) {
        EventsFilteredFragment fragment = new EventsFilteredFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones getEventsFilter reads.
        bundle.putString("FRAGMENT_ARGUMENT_ACTION", "ACTION_FILTER_BY_CATEGORY");
        bundle.putString("EVENT_CATEGORY_ID", categoryId);
        bundle.putString("EVENT_CATEGORY_TITLE", categoryTitle);
        fragment.setArguments(bundle);
        parent.pushFragment(fragment);
    }

    @Nullable
    @Override
    protected Integer getChildFragmentLayoutId() {
        // Hidden-state changes are forwarded to the child in this container.
        return R.id.fragment_events_filtered;
    }

    @NonNull
    @Override
    public EventsFilteredViewModel getEventsFilter() {
        Bundle args = getArguments();
        // A missing bundle fails here with its own message before any key is read.
        if (args == null) {
            throw new RuntimeException("Argument mustn't be null!");
        }
        String action = getRequiredStringArgument("FRAGMENT_ARGUMENT_ACTION");
        // Example: startWithCategory(parent, "c1", "Music") leads to an
        // EventsCategoryFilteredViewModel built with "Music" and then "c1", so the title comes
        // first and the id second.
        if ("ACTION_FILTER_BY_CATEGORY".equals(action)) {
            String categoryTitle = getRequiredStringArgument("EVENT_CATEGORY_TITLE");
            return new EventsCategoryFilteredViewModel(categoryTitle, getRequiredStringArgument("EVENT_CATEGORY_ID"));
        }
        // Reached for any other action string.
        throw new RuntimeException("Unsupported action: " + action);
    }

    @NonNull
    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.EVENTSFILTERVIEW;
    }

    @NonNull
    @Override
    protected String getTAG() {
        return "FilteredEventsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events_filtered_parent, container, false);
    }
}
