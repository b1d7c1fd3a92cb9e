package de.fenvovex.thankslocals.map;

import java.util.Collection;

/**
 * Looks up the cluster items of the map markers.
 */
interface MarkerFinder {

    /**
     * Returns null when no item has this id.
     */
    BusinessLocationClusterItem findByBusinessLocationId(String businessLocationId);

    Collection<BusinessLocationClusterItem> getAllMarkerItems();
}
