/*
 * Size conversions based on the screen's density, rounded to whole pixels or sp.
 */
package com.selsalor.utils.config;

import android.content.Context;

/**
 * Converts sizes with the screen's density.
 */
public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results to the nearest whole value;
		// density 1.5 and dp 11 give 16.5 + 0.5 = 17.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToSp(Context context, float px) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Uses scaledDensity, so the user's font size setting counts; px 25 at scale 2 gives 12.5
		// + 0.5, which truncates to 13.
		return (int) (px / fontScale + 0.5f);
	}
}
