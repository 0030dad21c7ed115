/*
 * Holds a change and its variance exactly as given, with no range or sign checks. It always
 * reports the PRESSURE source, so it can be told apart from STEP legs by source alone.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A relative update applied as odometry: the change and its spread.
 */
public class FloorEvent implements FilterEvent {
    private final double delta;
    private final double variance;

    public FloorEvent(double delta, double variance) {
        this.delta = delta;
        this.variance = variance;
    }

    public double getDelta() {
        return delta;
    }

    public double getVariance() {
        return variance;
    }

    @Override
    public PositioningSource getSource() {
        return PositioningSource.PRESSURE;
    }

    @Override
    public String toString() {
        return "FloorEvent(delta=" + delta + ", variance=" + variance + ")";
    }
}
