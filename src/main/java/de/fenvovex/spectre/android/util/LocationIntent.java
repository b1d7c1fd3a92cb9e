/*
 * Builds a view intent with a geo: URI for a coordinate pair, using the optional label as a map
 * query.
 */
package de.fenvovex.spectre.android.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 
 * Creates an Intent for showing a location on a map.
 * 
 *
 */
public class LocationIntent extends Intent {

	public LocationIntent(double latitude, double longitude, String label) {

		apply(latitude, longitude, label);

	}

	private void apply(double latitude, double longitude, String label) {

		this.setAction(Intent.ACTION_VIEW);

		Uri locationUri = null;

		if (label != null) {

			// The placeholder words are replaced in turn; for example, 52.5, 13.4 and "Home" give
			// geo:0,0?q=52.5,13.4(Home).
			String uri = "geo:0,0?q=latitude,longitude(label)";
			uri = uri.replace("latitude", Double.toString(latitude));
			uri = uri.replace("longitude", Double.toString(longitude));
			// The label is replaced last, so words inside it are never treated as placeholders.
			uri = uri.replace("label", label);
			locationUri = Uri.parse(uri);

		} else {

			// Without a label, the coordinates become the URI's own position, for example
			// geo:52.5,13.4.
			String uri = "geo:latitude,longitude";
			uri = uri.replace("latitude", Double.toString(latitude));
			uri = uri.replace("longitude", Double.toString(longitude));
			locationUri = Uri.parse(uri);

		}

		this.setData(locationUri);

	}

}
