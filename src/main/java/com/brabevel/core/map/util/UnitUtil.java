package com.brabevel.core.map.util;

import android.content.Context;

/**
 * Metrics utilities to perform conversions based on the device display density
 *
 */
public class UnitUtil {

    /**
     * converts dp to pixels using the display density of the given context.
     */

    public static float convertDpToPixel(float dp, Context context) {
        return convertDpToPixel(dp, context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * converts pixels to dp using the display density of the given context.
     */

    public static float convertPixelsToDp(float px, Context context) {
        return convertPixelsToDp(px, context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * Converts dp to pixel
     */
    public static float convertDpToPixel(float dp, float densityDpi) {
        // 160 dpi is the baseline density where one dp equals one pixel, so at 480 dpi 10 dp
        // becomes 10 * 3 = 30 px.
        return (dp * (densityDpi / 160f));
    }

    /**
     * Converts pixel to dp
     */
    public static float convertPixelsToDp(float px, float densityDpi) {
        // Inverse of the dp conversion: at 480 dpi, 30 px becomes 30 / 3 = 10 dp. A densityDpi of
        // zero divides by zero and yields infinity or NaN.
        return (px / (densityDpi / 160f));
    }

}
