/*
 * Shared rounding for pixel sizes under a scale.
 */
package com.jalralio.tileview.geom;

/**
 * Rounding helpers for pixel values under a scale.
 */
public class FloatMathHelper {

    /**
     * Scales a pixel value and rounds it to the nearest whole pixel.
     */
    public static int scale(int value, float scale) {
        // For example, 3 at scale 1.5 is 4.5, and 4.5 plus 0.5 truncates to 5.
        return (int) (value * scale + 0.5f);
    }
}
