/*
 * Builds a plain-text ACTION_SEND intent for sharing an event, formatting the share URL into the
 * body and the event title into the subject from string resources.
 */
package de.fenvovex.thankslocals.intent;

import android.content.Intent;
import android.content.res.Resources;

import de.fenvovex.thankslocals.thanks.R;

public class ShareEventIntent extends Intent {
	
	private final String eventTitle;
	private final String shareUrl;
		
	public ShareEventIntent(String eventTitle, String shareUrl, Resources r) {
		super(Intent.ACTION_SEND);
		this.eventTitle = eventTitle;
		this.shareUrl = shareUrl;

		// The action is set again after super; the text/plain type lets share targets that accept
		// plain text receive it.
		this.setAction(Intent.ACTION_SEND);
		this.setType("text/plain");
		this.putExtra(
			Intent.EXTRA_TEXT,
			String.format(r.getString(R.string.sharing_text_eventdate), shareUrl)
		);
		
		this.putExtra(
			Intent.EXTRA_SUBJECT,
			String.format(r.getString(R.string.sharing_subject_eventdate), eventTitle)
		);
	}
}
