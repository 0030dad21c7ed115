package com.sellaren.ips.internal.obfuscated;

/**
 * Maps the aggregated RSSI of the values from [-100, -60] dBm to [0, 1]
 */
public class RssiNormalizer implements SignalMetric {

    @Override
    public double compute(double weights[]) {
        // An empty input scores 0 and does not reach max().
        if (weights.length == 0) {
            return 0;
        }

        double dBm = ArrayFilters.max(weights);
        dBm = Math.max(dBm, -100.0);
        dBm = Math.min(dBm, -60.0);
        // The strongest value is clamped to [-100, -60]; e.g. -80 dBm maps to 0.5.
        return (dBm - -100.0) / 40.0;
    }
}
