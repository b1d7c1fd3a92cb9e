/*
 * Wraps a URI in an ACTION_VIEW intent for another app to open.
 */
package de.fenvovex.thankslocals.intent;

import android.content.Intent;
import android.net.Uri;

public class ExternalWebIntent extends Intent {
	
	public ExternalWebIntent(Uri uri) {
		super(Intent.ACTION_VIEW, uri);
	}
}
