/*
 * Shows event search results inside a parent fragment. On attach it requires that parent to be an
 * EventsFragmentParent, registers itself as that parent's clean listener and builds an adapter
 * with no sections. Creating the view starts a background load of searchable events. When they
 * arrive they are handed to the shared EventSearcher and the last query is run again, so a query
 * typed before loading finished is applied to the loaded data.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.search.SearchResultFragment;
import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.EventsFragmentParent;

import java.util.Collection;
import java.util.Collections;

public class EventSeachResultsFragment extends SearchResultFragment
        implements EventActionHandler.CleanListener, EventsGetForSearchTask.EventSearchablesHandler {
    private EventSearchViewAdapater adapter;
    private final EventSearcher eventSearcher = new EventSearcher();
    /**
     * Last query passed to update; null until the first search, and run again whenever a fresh set
     * of searchable events arrives.
     */
    private String searchString = null;

    public static EventSeachResultsFragment createInstance() {
        return new EventSeachResultsFragment();
    }

    private void reloadSearchableEvents() {
        // Uses the thread-pool executor, so this load runs in parallel instead of waiting behind
        // other AsyncTasks on the default serial executor.
        new EventsGetForSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected SectionsRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Searcher getSearcher() {
        return eventSearcher;
    }

    @Override
    public void handleEventSearchables(Collection<EventSearchable> eventSearchables) {
        eventSearcher.setSearchableEvents(eventSearchables);
        // Runs the stored query over the new data; if no search has happened yet, the stored query
        // is still null.
        update(searchString);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment eventsFragment = getParentFragment();
        if (eventsFragment instanceof EventsFragmentParent) {
            EventsFragmentParent eventsFragmentParent = (EventsFragmentParent) eventsFragment;
            eventsFragmentParent.registerCleanListener(this);
            // The parent also serves as the adapter's EventActionHandler. Because the adapter is
            // only created here, getAdapter returns null before the fragment is attached.
            adapter = new EventSearchViewAdapater(eventsFragmentParent, Collections.<SectionsRecyclerViewAdapter.Section>emptyList());
        } else {
            throw new IllegalStateException("Parent fragment of " + EventSeachResultsFragment.class.getName()
                    + " must implement " + EventActionHandler.class.getName()
                    + " but was of type " + (eventsFragment != null ? eventsFragment.getClass().getName() : "null)"));
        }
    }

    @Override
    public void onClean() {
        resetAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The load starts after the superclass has built the view, so every recreation of the view
        // reloads the events.
        reloadSearchableEvents();
        return result;
    }

    @Override
    public void update(String searchString) {
        // Stored before delegating so that handleEventSearchables can repeat it once data arrives.
        this.searchString = searchString;
        super.update(searchString);
    }
}
