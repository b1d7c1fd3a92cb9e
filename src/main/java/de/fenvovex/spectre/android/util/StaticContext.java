package de.fenvovex.spectre.android.util;

import android.content.Context;

/**
 * 
 * Provides static access to the App's {@link Context}.
 * 
 *
 */
public class StaticContext {

	/**
	 * Null until setContext is called.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		StaticContext.context = context;
	}

}
