package de.fenvovex.spectre.android.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

	/**
	 * Sizes a list item so that it and its left and right margins take widthFactor of the parent
	 * width, with a height of heightRatio times its width. The item needs margin layout params.
	 */
	public static void scaleRecyclerViewItem(View item, int parentWidth, double widthFactor, double heightRatio,
			int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
		// For example parent 1000, factor 0.5 and margins 16 and 16 give 468, and heightRatio 0.75
		// then gives 351. Margins wider than the share give width 0.
		params.width = Math.max(0, (int) (parentWidth * widthFactor) - left - right);
		params.height = (int) (params.width * heightRatio);
		params.setMargins(left, top, right, bottom);
		item.setLayoutParams(params);
	}
}
