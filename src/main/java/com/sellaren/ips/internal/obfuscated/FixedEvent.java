/*
 * Wraps one Step as a motion leg. The length comes from the step, and the heading slot carries the
 * turn angle rather than an absolute heading. getVariance returns the whole step. The dt interval
 * is reachable only through getDt, outside LegEvent's contract, and the source is always STEP.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A leg from a fixed location input: the step with the turn since the previous sample, over dt
 * seconds.
 */
public class FixedEvent extends LegEvent {
    private final Step step;
    private final double turnAngle;
    private final double dt;

    public FixedEvent(Step step, double turnAngle, double dt) {
        this.step = step;
        this.turnAngle = turnAngle;
        this.dt = dt;
    }

    @Override
    public double getStep() {
        return step.length;
    }

    @Override
    public double getHeading() {
        return turnAngle;
    }

    @Override
    public Step getVariance() {
        return step;
    }

    public double getDt() {
        return dt;
    }

    @Override
    public PositioningSource getSource() {
        return PositioningSource.STEP;
    }

    @Override
    public String toString() {
        return "FixedEvent(step=" + step + ", turnAngle=" + turnAngle + ", dt=" + dt + ")";
    }
}
