/*
 * Static Android helpers for screen size, drawable tinting, the soft keyboard, bitmap checks,
 * stream reading, the app's version code and powers of two; none of them keep state.
 */
package de.fenvovex.spectre.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

public class Utilities {

	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public static void setTintOfCompoundDrawables(Context context, int colorRes, TextView textView) {
		int color = context.getResources().getColor(colorRes);
		// getCompoundDrawables returns four slots (left, top, right, bottom), and unset slots are
		// null.
		for (Drawable drawable : textView.getCompoundDrawables()) {
			if (drawable != null) {
				// mutate gives this drawable its own state, so the colour filter does not spread
				// to other users of the same resource.
				drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token belongs to the whole window, so the keyboard is hidden whichever
		// view has focus.
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void showKeyboard(Activity activity, View view) {
		// The view takes focus first because the input method shows for the focused view.
		view.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * True when every pixel is opaque black.
	 */
	public static boolean isBlack(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies all pixels in one call, with the row stride equal to the width.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels) {
			// Color.BLACK is fully opaque, so a black pixel with any transparency also counts as
			// not black.
			if (pixel != Color.BLACK) {
				return false;
			}
		}
		return true;
	}

	public static byte[] readBytes(InputStream inputStream) throws IOException {
		return ByteStreams.toByteArray(inputStream);
	}

	/**
	 * 0 when the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The smallest power of two not below value, e.g. 300 gives 512 and 512 stays 512.
	 */
	public static int nextPowerOf2(int value) {
		// E.g. 513 gives highestOneBit(512) = 512, shifted to 1024. Any value of 1 or less,
		// including zero and negatives, gives 1.
		return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
	}
}
