package com.sellaren.ips.internal.obfuscated;

/**
 * Combines the metric based on the number of samples and the metric based on the RSSI values
 */
public class CombinedMetric implements SignalMetric {
    private static final RssiNormalizer rssiMetric = new RssiNormalizer();
    private static final SampleCountMetric countMetric = new SampleCountMetric();

    @Override
    public double compute(double []weights) {
        // Both factors are in [0, 1]; squaring keeps the result in [0, 1].
        double analog = countMetric.compute(weights) * rssiMetric.compute(weights);
        // Capped at 0.49; e.g. 20 samples at -60 dBm give 1, which is capped to 0.49.
        return Math.max(0.0, Math.min(analog*analog, 0.7 * 0.7));
    }
}
