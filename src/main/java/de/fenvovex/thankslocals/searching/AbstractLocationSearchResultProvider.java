/*
 * Reads location category labels and all business locations from the Realm database once, in the
 * constructor, and afterwards answers every lookup from in-memory maps. The database instance is
 * closed when the constructor finishes, so the maps reflect the data at construction time. Any
 * later database change needs a new provider. Subclasses add the coupon side of
 * SearchableProvider.
 */
package de.fenvovex.thankslocals.searching;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.ListedString;
import de.fenvovex.spectre.thankslocals.entities.LocationType;
import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchable;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchResult;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLocationSearchResultProvider<C extends CouponSearchable>
        implements SearchableProvider<C, LocationSearchResult> {

    /**
     * Maps a category id to its label. It only holds elements that were of type IdLabelType.
     */
    private final Map<String, String> locationCategories;
    /**
     * Maps a location id to its search result. When two locations share an id, the one read last
     * wins.
     */
    private final Map<String, LocationSearchResult> businessLocations;

    public AbstractLocationSearchResultProvider() {
        try (final Realm database = DatabaseInterfaces.getDatabase()) {
            this.locationCategories = new HashMap<>();
            final EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(database);
            // Without an entry point the category map stays empty, so getLocationCategoryTitle
            // returns null for every id and category matching finds nothing.
            if (entryPoint != null) {
                for (Object category : entryPoint.getBusinessLocationCategories()) {
                    // Elements of any other type are skipped without a warning.
                    if (category instanceof IdLabelType) {
                        locationCategories.put(((IdLabelType) category).getId(), ((IdLabelType) category).getLabel());
                    }
                }
            } else {
                BaseLog.w("SearchResultProvider", "No EntryPoint, can't get location categories.");
            }

            businessLocations = new HashMap<>();
            for (final BusinessLocation location : DatabaseInterfaces.getLocationInterface()
                    .getLocationsOfType(database, LocationType.BUSINESSLOCATION)) {
                // Capacity is preset to the number of ids, but non-ListedString entries are
                // skipped, so the list can end up shorter.
                final List<String> categories = new ArrayList<>(location.getCategoryIds().size());
                for (Object categoryId : location.getCategoryIds()) {
                    if (categoryId instanceof ListedString) {
                        categories.add(((ListedString) categoryId).getValue());
                    }
                }
                businessLocations.put(location.getId(), new LocationSearchResult(location, categories));
            }
        }
    }

    @Override
    public LocationSearchResult getBusinessLocation(final String locationId) {
        // Returns null for an unknown id. CouponSearcher and the search fragment both check for
        // this.
        return businessLocations.get(locationId);
    }

    @Override
    public Collection<LocationSearchResult> getBusinessLocations() {
        // Returns the map's live values view, not a separate list.
        return businessLocations.values();
    }

    @Override
    public String getLocationCategoryTitle(String id) {
        return locationCategories.get(id);
    }
}
