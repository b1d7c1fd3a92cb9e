package de.fenvovex.thankslocals.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.fenvovex.thankslocals.thanks.R;

class MailIntent extends Intent {
			
	/**
	 * Creates an Intent to send an E-Mail.
	 * @param to The e-mail address of the recipient as String.
	 * @param subject The subject of the mail, formatted with the application name. If <code>null</code> no subject is set.
	 * @param text The body of the mail, put into the {@link Intent#EXTRA_TEXT} extra.
	 * @param context The context to retrieve the application name.
	 */
	MailIntent(String to, String subject, String text, Context context) {
		final String appName = context.getString(R.string.brand_app_name);
		setAction(Intent.ACTION_SENDTO);
		// A mailto URI with ACTION_SENDTO limits the chooser to apps that handle that scheme.
		setData(Uri.fromParts("mailto", to, null));
				
		if (subject != null) {
			// The subject resource is used as a format string and receives the application name as
			// its argument.
			putExtra(Intent.EXTRA_SUBJECT, String.format(subject, appName));
		}
		putExtra(Intent.EXTRA_TEXT, text);
	}
}
