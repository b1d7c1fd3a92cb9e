package de.fenvovex.spectre.android.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 
 * Creates an Intent for sending an email to the standard mail app.
 * 
 *
 */
public class MailIntent extends Intent {

	public MailIntent(String to, String subject, String mailAddress) {

		this.setAction(Intent.ACTION_SENDTO);

		// fromParts encodes the recipient, so special characters in it do not break the URI.
		final Uri mailToUri = Uri.fromParts("mailto", to, null);

		this.setData(mailToUri);

		if(subject != null)
			this.putExtra(Intent.EXTRA_SUBJECT, subject);

		// EXTRA_EMAIL is normally read as a String array, so a single String here may be ignored
		// by mail apps.
		if(mailAddress != null)
			this.putExtra(Intent.EXTRA_EMAIL, mailAddress);

	}

}
