package com.sellaren.ips.internal.obfuscated;

/**
 * Reduces an array of samples to a single score.
 */
public interface SignalMetric {
    /**
     * Computes a metric from the given values.
     */
    double compute(double weights[]);
}
