package de.fenvovex.spectre.android.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 
 * Creates an {@link Intent} for telephoning with the standard phone app.
 * 
 *
 */
public class PhoneIntent extends Intent {

	public PhoneIntent(String telNumber) {

		setAction(Intent.ACTION_DIAL);

		// The number is concatenated without encoding; characters such as '#' would be parsed as a
		// URI fragment.
		Uri uri = Uri.parse("tel:" + telNumber);

		setData(uri);

	}

}
