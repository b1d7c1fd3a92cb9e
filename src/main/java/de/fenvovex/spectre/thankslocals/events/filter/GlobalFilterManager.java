/*
 * Holds the app-wide time, location and category filters in static fields and builds the chain of
 * filters for event lists. getFilters always starts the chain with an expiry filter. When asked,
 * it appends each user filter whose state is ENABLED. lastChangeDate only records the last call to
 * markAsChanged and stays null until the first one.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import de.fenvovex.spectre.android.util.CollectionUtil;
import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.thankslocals.entities.Event;

import java.util.Date;
import java.util.List;

public class GlobalFilterManager {
    private static TimeFilter timeFilter = new TimeFilter();
    private static LocationFilter locationFilter = new LocationFilter();
    private static CategoryFilter categoryFilter = new CategoryFilter();
    private static Date lastChangeDate;

    private static boolean isActive(Filter<Event> filter) {
        // LOADING, ERROR and DISABLED all count as inactive here.
        return filter.getState() == FilterState.ENABLED;
    }

    public static boolean areFiltersActive() {
        return isActive(timeFilter) || isActive(locationFilter) || isActive(categoryFilter);
    }

    public static CategoryFilter getCategoryFilter() {
        return categoryFilter;
    }

    public static List<Filter<Event>> getFilters(boolean includeUserDefinedFilters, boolean showExpiredEvents) {
        // && binds tighter than ||, so the seven-day cutoff is used when the time filter is active
        // and allows expired events, or when showExpiredEvents is true; otherwise the cutoff is
        // now. Example: with showExpiredEvents false and the time filter inactive, dates that
        // ended before now are dropped. The filters below are appended after it.
        final List<Filter<Event>> filters = CollectionUtil.singletonLinkedList(isActive(timeFilter) && timeFilter.allowExpiredEvents() || showExpiredEvents ? new EventDateNotExpiredFilter(TimeUtil.getSevenDaysAgo()) : new EventDateNotExpiredFilter());
        if (includeUserDefinedFilters) {
            if (isActive(timeFilter)) {
                // The time filter is updated each time a chain is built, before it is added, so
                // every new chain gets it in its updated state.
                timeFilter.update();
                filters.add(timeFilter);
            }
            if (isActive(locationFilter)) {
                filters.add(locationFilter);
            }
            if (isActive(categoryFilter)) {
                filters.add(categoryFilter);
            }
        }
        return filters;
    }

    public static Date getLastChangeDate() {
        return lastChangeDate;
    }

    public static LocationFilter getLocationFilter() {
        return locationFilter;
    }

    public static TimeFilter getTimeFilter() {
        return timeFilter;
    }

    public static boolean isCategoryFilterActive() {
        return isActive(categoryFilter);
    }

    public static boolean isLocationFilterActive() {
        return isActive(locationFilter);
    }

    public static void markAsChanged() {
        lastChangeDate = new Date();
    }

    /**
     * The setters replace the instance; chains returned earlier still hold the previous filter
     * objects.
     */
    public static void setCategoryFilter(CategoryFilter categoryFilter) {
        GlobalFilterManager.categoryFilter = categoryFilter;
    }

    public static void setLocationFilter(LocationFilter locationFilter) {
        GlobalFilterManager.locationFilter = locationFilter;
    }

    public static void setTimeFilter(TimeFilter timeFilter) {
        GlobalFilterManager.timeFilter = timeFilter;
    }
}
