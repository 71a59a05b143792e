/*
 * Converts density-independent units to pixels and reports the screen size in pixels, both read
 * from the context's display metrics.
 */
package com.rentano.pifatong.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	/** dp转px */
	public static int dip2px(Context ctx, float dp) {
		float density = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.5, which becomes 15.
		return (int) (dp * density + 0.5f);
	}

	/** 屏幕尺寸，如 1080*1920 */
	public static String getScreenSize(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
