/*
 * Converts between dp and pixels with the display density, rounding to the nearest whole value by
 * adding 0.5 before truncating.
 */
package com.renveto.emoji.emotion.utils;

import android.content.Context;

/**
 * dp / px conversions of the emoji keyboard.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
