/*
 * Memoizes business locations by id. Each location is fetched once through the location database
 * interface, then kept in an in-memory map for as long as the cache object lives.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

public class LocationCache {
    private final Map<String, BusinessLocation> cache = new HashMap<>();

    public BusinessLocation getLocation(Realm realm, String locationId) {

        // Try to read location from local cache.
        BusinessLocation retval = cache.get(locationId);
        // A cache hit skips the database entirely, so the Realm argument goes unused for ids that
        // are already loaded.
        if (retval != null) {
            return retval;
        }

        // Try to read location info from database.
        retval = DatabaseInterfaces.getLocationInterface().get(realm, locationId);
        if (retval != null) {
            // Store this in local cache.
            cache.put(retval.getId(), retval);

            return retval;
        }

        BaseLog.e("LocationCache", "Person with id " + locationId + " not in database.");

        return null;
    }
}
