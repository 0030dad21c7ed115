/*
 * Holds a two-number estimate in public fields, so any holder can read or overwrite the mean and
 * variance directly; toString prints both values.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A recursively estimated bias: its mean and its variance. Mutable: RecursiveRelativeBiasModel
 * updates its state in place (prediction and Kalman correction).
 */
public final class RecursiveState {
    public double mean;
    /**
     * Nothing here checks the variance, so a negative or NaN value is stored as given.
     */
    public double variance;

    public RecursiveState(double mean, double variance) {
        this.mean = mean;
        this.variance = variance;
    }

    @Override
    public String toString() {
        return "RecursiveState(mean=" + mean + ", variance=" + variance + ")";
    }
}
