package com.sellaren.ips.internal.obfuscated;

/**
 * Metric based on the number of samples
 */
public class SampleCountMetric implements SignalMetric {
    @Override
    public double compute(double[] weights) {
        // Saturates at 20 samples; e.g. 10 samples give 0.5.
        return Math.min(weights.length, 20.0) / 20.0;
    }
}
