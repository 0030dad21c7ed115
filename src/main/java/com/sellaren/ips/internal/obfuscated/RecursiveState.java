package com.sellaren.ips.internal.obfuscated;

/**
 * A recursively estimated bias: its mean and its variance.
 */
public final class RecursiveState {
    public final double mean;
    public final double variance;

    public RecursiveState(double mean, double variance) {
        this.mean = mean;
        this.variance = variance;
    }

    @Override
    public String toString() {
        return "RecursiveState(mean=" + mean + ", variance=" + variance + ")";
    }
}
