/*
 * Receives the outcome of a location request: either failure, or coordinates as a LatLng.
 */
package de.fenvovex.spectre.thankslocals.events;

import com.google.android.gms.maps.model.LatLng;

public interface LocationCallback {
    void onFail();
    void onSuccess(LatLng latLng);
}
