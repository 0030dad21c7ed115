/*
 * Gives histogram code names for two array helpers: one picks the bins whose level passes a
 * threshold, the other reads those bins' levels. Both forward to ArrayUtils unchanged.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Selection of histogram bins by level.
 */
public final class HistogramUtils {

    private HistogramUtils() {
    }

    /** Indices of the bins above the threshold, as a mutable list. */
    public static List<Integer> indicesAbove(double[] levels, double threshold) {
        return ArrayUtils.indicesAbove(levels, threshold);
    }

    /** The levels at the given indices. */
    public static double[] valuesAt(double[] levels, List<Integer> indices) {
        return ArrayUtils.select(levels, indices);
    }
}
