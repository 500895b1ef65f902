/*
 * Converts dp to whole pixels by the display density and reads the screen size in pixels; the
 * other converters forward to dpToPx, and screenWidth forwards to getScreenWidth.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5
		// gives 4.5, then 5.0, so 5 pixels.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenWidth(Context context) {
		return getScreenWidth(context);
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
