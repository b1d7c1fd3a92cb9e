/*
 * Builds the filter view holders from their row views; only the location holder takes an
 * EventActionHandler.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.view.View;

import de.fenvovex.spectre.thankslocals.events.EventActionHandler;

public class ViewHolderFactory {
    public static CategoriesHeaderViewHolder getCategoriesHeaderViewHolder(View view) {
        return new CategoriesHeaderViewHolder(view);
    }

    public static CategoryViewHolder getCategoryViewHolder(View view) {
        return new CategoryViewHolder(view);
    }

    /**
     * The handler is handed straight to the holder, which uses it for each location request it
     * issues.
     */
    public static LocationFilterViewHolder getLocationFilterViewHolder(EventActionHandler eventActionHandler, View view) {
        return new LocationFilterViewHolder(eventActionHandler, view);
    }

    public static TimeFilterViewHolder getTimeFilterViewHolder(View view) {
        return new TimeFilterViewHolder(view);
    }
}
