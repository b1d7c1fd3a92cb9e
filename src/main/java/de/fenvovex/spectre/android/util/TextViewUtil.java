/*
 * Wraps text in a Spannable, marks regex matches in it as links to one URL, and shows it in a
 * TextView whose movement method makes those links tappable.
 */
package de.fenvovex.spectre.android.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtil {

	public static Spannable getSpannable( final String text ) {

		return new SpannableString( text );

	}


	public static TextView getTextView(Context context, final Spannable text) {

		TextView textView = new TextView(context);

		textView.setText(text);

		// Without LinkMovementMethod, the URLSpans are drawn but taps on them do nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		return textView;

	}


	public static void link( final Spannable spannable , final Pattern pattern , final String urlString )
	{

		final Matcher linkMatcher = pattern.matcher(spannable);

		// Each match gets its own span, and all of them point to the same urlString rather than to
		// the matched text.
		while(linkMatcher.find())
		{
			final int start = linkMatcher.start();
			final int end = linkMatcher.end();

			applyLink(urlString , start , end , spannable);
		}



	}

	private static final void applyLink(final String urlString , final int start, final int end, final Spannable spannable ) {
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match outside the
		// link.
		spannable.setSpan(new URLSpan(urlString), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

}
