/*
 * Pure function of distance, with its two RSSI bounds fixed at construction.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Expected RSSI at a distance from a beacon: free-space path loss (20 dB per decade of distance)
 * from the reference RSSI at 1 m, never below the lowest RSSI. Distances under 1 m count as 1 m.
 */
public final class DistanceNoiseModel {
    private final double referenceRssi;
    private final double lowRssi;

    public DistanceNoiseModel(double referenceRssi, double lowRssi) {
        this.referenceRssi = referenceRssi;
        this.lowRssi = lowRssi;
    }

    public double evaluate(double distance) {
        // With reference -59 and low -100: 10 m gives -59 - 20 = -79, 0.5 m gives -59, and 1000 m
        // gives -119, which is clamped to -100.
        return Math.max(lowRssi, referenceRssi - 20.0 * Math.log10(Math.max(distance, 1.0)));
    }
}
