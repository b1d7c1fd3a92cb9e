/*
 * Screen that hosts the filter settings child fragment and offers a "done" menu action. On that
 * action it asks the child to show a confirmation dialog if one is needed. The filter is saved and
 * the screen closed by a back press, either after the dialog's button is clicked or at once when
 * no dialog was shown. start opens it by pushing a new instance onto a navigable parent.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.events.filter.fragment.FilterSettingsFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackingContract;

public class EventFilterSettingsFragment extends AbstractEventActionFragment {

    @Override
    protected Integer getChildFragmentLayoutId() {
        // null means hidden-state changes are not forwarded to any child.
        return null;
    }

    @NonNull
    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.EVENTSFILTERSETTINGSVIEW;
    }

    @NonNull
    @Override
    protected String getTAG() {
        return "EventFilterFragment";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_done_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Options menu participation is switched on here, so onCreateOptionsMenu runs only after
        // the view is created.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_event_filter_settings_parent, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FilterSettingsFragment childFragment = (FilterSettingsFragment) getChildFragmentManager().findFragmentById(R.id.fragment_event_filter_settings);
        // If the child is not attached, the done action does nothing here and the item goes
        // straight to super.
        if (item.getItemId() == R.id.action_finished && childFragment != null) {
            // Returns true when a dialog was shown; saving and closing then wait for the listener,
            // which runs on the dialog's button click.
            boolean confirmationDialogShowed = childFragment.showConfirmationDialogIfNecessary((dialog, which) -> {
                childFragment.safeFilter();
                getActivity().onBackPressed();
            });
            if (!confirmationDialogShowed) {
                childFragment.safeFilter();
                getActivity().onBackPressed();
            }
        }

        // The superclass result is returned in every case, including after the done action was
        // handled.
        return super.onOptionsItemSelected(item);
    }

    public static void start(@NonNull NavigableFragment parent) {
        parent.pushFragment(new EventFilterSettingsFragment());
    }
}
