/*
 * Shows and edits the event filters in a list. It works on separate time, location and category
 * filter instances built from the global ones, and these replace the globals only when
 * safeFilter() runs. On view creation it first loads the category list from the database entry
 * point into the global category filter, then builds the adapter from the sorted category models
 * and the new instances. The parent fragment must implement EventActionHandler, which the adapter
 * passes on to the location row.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilter;
import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilterModel;
import de.fenvovex.spectre.thankslocals.events.filter.FilterState;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.spectre.thankslocals.events.filter.LocationFilter;
import de.fenvovex.spectre.thankslocals.events.filter.TimeFilter;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterSettingsFragment extends Fragment {

    private EventActionHandler eventActionHandler;
    private FilterRecyclerViewAdapter adapter;

    public FilterSettingsFragment() {

    }

    /**
     * Throws unless the parent fragment implements EventActionHandler. A missing parent also
     * throws, because null fails the instanceof check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();
        if (parent instanceof EventActionHandler) {
            this.eventActionHandler = (EventActionHandler) parent;
        } else {
            throw new IllegalStateException("Parent of FilterSettingsFragment must implement EventActionHandler!");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get and inflate layout
        View layout = inflater.inflate(R.layout.fragment_event_filter_settings, container, false);

        if (layout != null) {
            // Load the event categories into the global category filter
            try (Realm realm = DatabaseInterfaces.getDatabase()) {
                EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(realm);
                if (entryPoint != null) {
                    GlobalFilterManager.getCategoryFilter().update(entryPoint.getEventCategories());
                } else {
                    // The category filter is left as it was, so the list shows whatever categories
                    // it already held.
                    BaseLog.w("FilterSettingsFragment", "Failed to get EventCategories. There is no EntryPoint.");
                }
            }
            List<CategoryFilterModel> categoryViewModels = GlobalFilterManager.getCategoryFilter().getCategoryViewModels();
            // Sorts case-insensitively by title, so "art", "Bar", "cafe" come out in that order
            // rather than "Bar", "art", "cafe".
            Collections.sort(categoryViewModels, new Comparator<CategoryFilterModel>() {
                @Override
                public int compare(CategoryFilterModel lhs, CategoryFilterModel rhs) {
                    return lhs.getTitle().toLowerCase().compareTo(rhs.getTitle().toLowerCase());
                }
            });

            // New instances built from the globals. Edits made on this screen reach
            // GlobalFilterManager only through safeFilter().
            TimeFilter timeFilter = new TimeFilter(GlobalFilterManager.getTimeFilter());
            LocationFilter locationFilter = new LocationFilter(GlobalFilterManager.getLocationFilter());
            CategoryFilter categoryFilter = new CategoryFilter(GlobalFilterManager.getCategoryFilter());
            this.adapter = new FilterRecyclerViewAdapter(getFragmentManager(), eventActionHandler, categoryViewModels, timeFilter, locationFilter, categoryFilter);

            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(adapter);

            // Reset affects only the local instances. The global filters change only if
            // safeFilter() runs afterwards.
            layout.findViewById(R.id.reset_filters_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.getCategoryFilter().reset();
                    adapter.getTimeFilter().reset();
                    adapter.getLocationFilter().reset();
                    adapter.refreshView();
                }
            });
        }

        // Return inflated layout
        return layout;
    }

    /**
     * Rebinds all rows so they show the current filter state after the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.refreshView();
        }
    }


    /**
     * Commits the local instances as the new global filters. The change flag is set even when the
     * view was never created and nothing was replaced.
     */
    public void safeFilter() {

        if (adapter != null) {
            GlobalFilterManager.setTimeFilter(adapter.getTimeFilter());
            GlobalFilterManager.setLocationFilter(adapter.getLocationFilter());
            GlobalFilterManager.setCategoryFilter(adapter.getCategoryFilter());
        }

        GlobalFilterManager.markAsChanged();
    }


    /**
     * Returns true when a dialog was shown. The listener then runs only if the user presses
     * continue, after the local location filter is reset. False means no confirmation was needed.
     * The check reads the local instance for ERROR but the global filter for LOADING.
     */
    public boolean showConfirmationDialogIfNecessary(final DialogInterface.OnClickListener listener) {
        if (adapter != null) {
            LocationFilter locationFilter = adapter.getLocationFilter();
            if (locationFilter.getState() == FilterState.ERROR || GlobalFilterManager.getLocationFilter().getState() == FilterState.LOADING) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.filter_security_popup_header)
                        .setMessage(R.string.filter_security_popup_message)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.string_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Reset first, so anything the listener does with the adapter's
                                // filters already sees the cleared location filter.
                                adapter.getLocationFilter().reset();
                                listener.onClick(dialogInterface, which);
                            }
                        })
                        .create()
                        .show();

                return true;
            }
        }

        return false;
    }

}
