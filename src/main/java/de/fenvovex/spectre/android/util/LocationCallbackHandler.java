/*
 * Receives either a found location or a signal that locating failed.
 */
package de.fenvovex.spectre.android.util;

import android.location.Location;

public interface LocationCallbackHandler {

	void locationCallback(Location location);

	void errorCallback();

}
