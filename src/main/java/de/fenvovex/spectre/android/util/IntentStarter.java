/*
 * Starts an activity for an intent, and shows a short toast instead of throwing when no installed
 * app can handle it.
 */
package de.fenvovex.spectre.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class IntentStarter {

	public static void startIntent(final Context context, final Intent intent) {
		try {
			context.startActivity(intent);
		} catch (final ActivityNotFoundException anfe) {
			final CharSequence text = context.getText(R.string.no_matching_app);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

}
