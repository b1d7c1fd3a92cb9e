/*
 * Builds an ACTION_VIEW intent that lets any matching app open the URI.
 */
package de.fenvovex.spectre.android.util;

import android.content.Intent;
import android.net.Uri;

public class ExternalWebIntent extends Intent {

	public ExternalWebIntent(	Uri externalUri	) {

		super(Intent.ACTION_VIEW, externalUri);

	}

}
