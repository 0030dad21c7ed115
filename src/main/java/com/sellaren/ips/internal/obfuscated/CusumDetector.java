/*
 * Keeps both running sums between updates, so one detector follows one innovation stream.
 * isTriggered reflects only the latest update.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Two-sided CUSUM change detector on the pressure filter's innovations. Each update adds the
 * innovation, normalised by the pressure standard deviation of the filter state, less the drift, to
 * an upward and a downward sum (both kept at or above zero). When either sum passes the threshold
 * the update counts as triggered and both sums start again from zero.
 */
public class CusumDetector {
    private final double drift;
    private final double threshold;
    private double upperSum;
    private double lowerSum;
    private boolean triggered;

    public CusumDetector(double drift, double threshold) {
        this.drift = drift;
        this.threshold = threshold;
    }

    public void update(FilterState state) {
        // Innovation 0.6 with cov00 0.04 gives z = 0.6 / 0.2 = 3.0. A zero or negative variance
        // leaves the innovation unscaled, which avoids dividing by zero or taking the root of a
        // negative.
        double z = state.cov00 > 0.0 ? state.innovation / Math.sqrt(state.cov00) : state.innovation;
        // With drift 0.5 and threshold 4, two updates at z = 3 raise the upper sum to 2.5 and then
        // 5.0, which triggers on the second update; the lower sum stays at 0.
        upperSum = Math.max(0.0, upperSum + z - drift);
        lowerSum = Math.max(0.0, lowerSum - z - drift);
        triggered = upperSum > threshold || lowerSum > threshold;
        if (triggered) {
            upperSum = 0.0;
            lowerSum = 0.0;
        }
    }

    /** Whether the last update detected a change. */
    public boolean isTriggered() {
        return triggered;
    }
}
