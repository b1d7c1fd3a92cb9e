package de.fenvovex.thankslocals.intent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import de.fenvovex.thankslocals.thanks.R;

public class ShareBusinessLocationIntent extends Intent {
	
	/**
	 * Shares the shortened title and link as plain text, with the full title placed only in the
	 * subject.
	 */
	public ShareBusinessLocationIntent(String locationTitle, String locationUrl, Activity activity) {
		super(Intent.ACTION_SEND);
		Resources r = activity.getResources();

		String shareText = getShortenedText(r, locationTitle, locationUrl);
		this.setAction(Intent.ACTION_SEND);
		this.setType("text/plain");

		this.putExtra(Intent.EXTRA_TEXT, shareText);
		this.putExtra(Intent.EXTRA_SUBJECT, String.format(r.getString(R.string.sharing_subject),
			r.getString(R.string.brand_name), locationTitle));
	}


	/**
	 * Creates the text to share. If it contains more than 140 Characters it's cut, so the Link fits to the intent
	 * @param r a Resource used to access the strings in xml
	 * @param title the title of the BusinessLocation
	 * @param link the link to the BusinessLocation
	 * @return the String to be shared
	 */
	static String getShortenedText(Resources r, String title, String link) {
		
		final int maxLength = 140;
		final int linkShorteningLength = 23;
		// Formats the share text with empty title and link so only the fixed characters and brand
		// names are counted.
		final int textLength = String.format(r.getString(R.string.sharing_text),
			r.getString(R.string.brand_name),
			"", // must be empty for formatting
			r.getString(R.string.brand_name),
			""  // must be empty for formatting
		).length() + linkShorteningLength;
		
		// Room left for the title after the fixed text. The link counts as 23 characters, as if
		// shortened, whatever its real length; with 60 characters of fixed text the title may take
		// 140 - 60 - 23 = 57.
		final int maxLengthOfTitle = maxLength - textLength;
		
		String shortenedTitle = title;

		if ( title.length() > maxLengthOfTitle ) {
		    // Keeps maxLengthOfTitle - 3 characters so the added "..." brings the title back to
		    // exactly maxLengthOfTitle; a maxLengthOfTitle below 3 makes substring throw.
		    int startEllipsis = maxLengthOfTitle - 3;
		    shortenedTitle = title.substring(0, startEllipsis) + "...";
        }

		return String.format(r.getString(R.string.sharing_text),
			r.getString(R.string.brand_name),
			shortenedTitle,
			r.getString(R.string.brand_name),
			link);
	}
}
