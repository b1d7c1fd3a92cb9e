/*
 * Links SearchController callbacks to an events results fragment placed in the navigable
 * fragment's child fragment manager. onShowSearch adds the fragment into
 * popup_frame_event_search_result unless one already exists. onQueryTextChange passes each query
 * to it, and onHideSearch removes it. The fragment field is the only changing state, so repeated
 * show or hide calls do nothing.
 */
package de.fenvovex.thankslocals.searching;

import android.app.Activity;
import android.view.View;

import com.google.common.base.Strings;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.spectre.thankslocals.events.search.EventSeachResultsFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;

public class EventsSearchController implements SearchController {

    /**
     * This field is non-null between onShowSearch and onHideSearch, and null outside that span.
     */
    private EventSeachResultsFragment seachResultsFragment;

    private final Activity activity;
    private final View inputBlockerView;
    private final NavigableFragment navigableFragment;

    public EventsSearchController(final Activity activity, final NavigableFragment navigableFragment, final View inputBlockerView) {
        this.activity = activity;
        this.inputBlockerView = inputBlockerView;
        this.navigableFragment = navigableFragment;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public View getInputBlockerView() {
        return inputBlockerView;
    }

    @Override
    public Integer getPlaceholderText() {
        // Returns a string resource id that names the placeholder text.
        return R.string.event_search_placeholder;
    }

    @Override
    public void onHideSearch() {
        if (this.seachResultsFragment != null) {
            BaseLog.d("EventsSearchController", "Hide SearchView");
            navigableFragment.getChildFragmentManager().beginTransaction()
                    .remove(this.seachResultsFragment)
                    .commit();
            // Clearing the field lets the next onShowSearch create a fresh fragment.
            this.seachResultsFragment = null;
        }
    }

    @Override
    public void onQueryTextChange(final String query) {
        if (this.seachResultsFragment != null) {
            this.seachResultsFragment.update(query);
        } else {
            // A null or empty query while search is hidden is accepted without logging; only a
            // non-empty query logs an error.
            if (!Strings.isNullOrEmpty(query)) {
                BaseLog.e("EventsSearchController", "Changed search string but search fragment is null!");
            }
        }
    }

    @Override
    public void onQueryTextSubmit(final String query) {
        // Submitting only logs the query, because results already follow each text change.
        BaseLog.v("EventsSearchController", "onQueryTextSubmit(" + query + ")");
    }

    @Override
    public void onShowSearch() {
        if (this.seachResultsFragment == null) {
            BaseLog.d("EventsSearchController", "Show SearchView");
            this.seachResultsFragment = EventSeachResultsFragment.createInstance();
            navigableFragment.getChildFragmentManager().beginTransaction()
                    .add(R.id.popup_frame_event_search_result, this.seachResultsFragment)
                    .commit();
        }
    }
}
