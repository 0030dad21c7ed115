/*
 * Static array helpers for particle weights: running sums, in-place normalization and a weight
 * vector of ones.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Weight-vector helpers for the particle sets.
 */
public final class Utilities {

    private Utilities() {
    }

    /** Running sums: element i holds the sum of elements 0..i. */
    public static double[] cumulativeSum(double[] values) {
        // Example: [0.2, 0.3, 0.5] gives [0.2, 0.5, 1.0]; an empty input gives an empty array.
        double[] sums = new double[values.length];
        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            sums[i] = sum;
        }
        return sums;
    }

    /** Scales the weights in place so that they add up to 1; all-zero weights are left as they are. */
    public static void normalize(double[] weights) {
        double sum = ArrayUtils.sum(weights);
        // The guard avoids dividing by zero, which would make every weight NaN; e.g. [1, 3]
        // becomes [0.25, 0.75].
        if (sum != 0.0) {
            for (int i = 0; i < weights.length; i++) {
                weights[i] /= sum;
            }
        }
    }

    /**
     * Array of count ones, the unnormalized uniform weights; a negative count throws
     * NegativeArraySizeException.
     */
    public static double[] getOnes(int count) {
        double[] ones = new double[count];
        java.util.Arrays.fill(ones, 1.0);
        return ones;
    }
}
