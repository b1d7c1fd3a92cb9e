/*
 * Builds a mail intent addressed to the brand mail address, with the contact subject and no body
 * text.
 */
package de.fenvovex.thankslocals.intent;

import android.content.Context;

import de.fenvovex.thankslocals.thanks.R;

public class ContactIntent extends MailIntent {
	
	public ContactIntent(Context context) {
		super(context.getString(R.string.brand_mail), context.getString(R.string.contact_subject), null, context);
	}
}
