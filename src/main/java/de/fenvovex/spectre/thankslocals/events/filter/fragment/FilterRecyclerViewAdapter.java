/*
 * Lays out the filter settings list as a time row and a location row, followed by a header row and
 * one row per category when categories exist. It acts as the FilterViewParent for every holder and
 * hands them the staged filter instances it was given. Holders are remembered as they are created,
 * so refreshView() can rebind them in place after any filter change without the usual change
 * notifications.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilter;
import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilterModel;
import de.fenvovex.spectre.thankslocals.events.filter.LocationFilter;
import de.fenvovex.spectre.thankslocals.events.filter.TimeFilter;

import java.util.LinkedList;
import java.util.List;

class FilterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterViewParent {

    private final FragmentManager fragmentManager;
    private final EventActionHandler eventActionHandler;
    /**
     * Category models in display order. A row index minus three gives the index into this list.
     */
    private final List<CategoryFilterModel> categories;
    /**
     * Every category holder ever created, kept for refreshView(). Entries are not removed when
     * holders are recycled.
     */
    private final List<CategoryViewHolder> categoryViewHolders = new LinkedList<>();

    private TimeFilter timeFilter;
    private LocationFilter locationFilter;
    private CategoryFilter categoryFilter;

    private TimeFilterViewHolder timeFilterViewHolder;
    private LocationFilterViewHolder locationFilterViewHolder;
    private CategoriesHeaderViewHolder categoriesHeaderViewHolder;

    FilterRecyclerViewAdapter(FragmentManager fragmentManager, EventActionHandler eventActionHandler, List<CategoryFilterModel> categories, TimeFilter timeFilter, LocationFilter locationFilter, CategoryFilter categoryFilter) {
        super();
        this.eventActionHandler = eventActionHandler;
        this.categories = categories;
        this.timeFilter = timeFilter;
        this.locationFilter = locationFilter;
        this.categoryFilter = categoryFilter;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public CategoryFilter getCategoryFilter() {
        return categoryFilter;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * With no categories the header row is left out too, giving 2 rows. Otherwise, for example, 4
     * categories give 7 rows: time, location, header, then four category rows.
     */
    @Override
    public int getItemCount() {
        if(categories.isEmpty()) {
            return 2;
        }
        return categories.size() + 3;
    }

    /**
     * Rows 0, 1 and 2 use their own index as the view type, and all later rows share type 3. Both
     * switch statements below rely on this mapping.
     */
    @Override
    public int getItemViewType(int position) {
        if(position < 3) {
            // Warning: All positions below 3 correspond to the view type int itself
            return position;
        }
        return 3;
    }

    @Override
    public LocationFilter getLocationFilter() {
        return locationFilter;
    }

    @Override
    public TimeFilter getTimeFilter() {
        return timeFilter;
    }

    /**
     * Dispatches on the holder's own view type, which onCreateViewHolder chose from
     * getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case 0:
                ((TimeFilterViewHolder) holder).bind(this);
                break;

            case 1:
                ((LocationFilterViewHolder) holder).bind(this);
                break;

            case 2:
                ((CategoriesHeaderViewHolder) holder).bind(this);
                break;

            // Position 5, for example, maps to categories.get(2), the third category.
            case 3:
                ((CategoryViewHolder) holder).bind(this, categories.get(position - 3));
                break;

            default:
                throw new IllegalStateException("Unable to bind view holder with type " + holder.getItemViewType());
        }
    }

    /**
     * Each single-row holder overwrites its field, so only the most recent instance is refreshed
     * later.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View viewTimeFilter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_time, parent, false);
                timeFilterViewHolder = ViewHolderFactory.getTimeFilterViewHolder(viewTimeFilter);
                return timeFilterViewHolder;

            case 1:
                View viewLocationFilter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_location, parent, false);
                locationFilterViewHolder = ViewHolderFactory.getLocationFilterViewHolder(eventActionHandler, viewLocationFilter);
                return locationFilterViewHolder;

            case 2:
                View viewCategoriesHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category_header, parent, false);
                categoriesHeaderViewHolder = ViewHolderFactory.getCategoriesHeaderViewHolder(viewCategoriesHeader);
                return categoriesHeaderViewHolder;

            case 3:
                View viewCategory = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category, parent, false);
                CategoryViewHolder viewHolder = ViewHolderFactory.getCategoryViewHolder(viewCategory);
                // Kept in the list so refreshView() can reach category rows on screen.
                categoryViewHolders.add(viewHolder);
                return viewHolder;

            default:
                throw new IllegalStateException("Unable to create view holder for type " + viewType);
        }
    }

    /**
     * Single-row holders are fully rebound. Category holders only recolour their tick, because
     * their category id does not change with the filter state.
     */
    @Override
    public void refreshView() {

        if(timeFilterViewHolder != null) {
            timeFilterViewHolder.bind(this);
        }
        if(locationFilterViewHolder != null) {
            locationFilterViewHolder.bind(this);
        }
        if(categoriesHeaderViewHolder != null) {
            categoriesHeaderViewHolder.bind(this);
        }
        for(CategoryViewHolder categoryViewHolder : categoryViewHolders) {
            categoryViewHolder.updateTick();
        }

    }
}
