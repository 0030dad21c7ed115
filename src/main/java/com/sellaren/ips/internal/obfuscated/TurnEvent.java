/*
 * Filter event carrying a step and a variance scale; its source is taken from Step.TYPE rather
 * than from a value of its own.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A detected step used to reweight the particles, with a variance scale.
 */
public class TurnEvent implements FilterEvent {
    private final Step step;
    /**
     * Stored as given with no range check, so zero or negative values pass through unchanged.
     */
    private final double variance;

    public TurnEvent(Step step, double variance) {
        this.step = step;
        this.variance = variance;
    }

    public Step getStep() {
        return step;
    }

    public double getVariance() {
        return variance;
    }

    @Override
    public PositioningSource getSource() {
        return Step.TYPE;
    }

    @Override
    public String toString() {
        return "TurnEvent(step=" + step + ", variance=" + variance + ")";
    }
}
