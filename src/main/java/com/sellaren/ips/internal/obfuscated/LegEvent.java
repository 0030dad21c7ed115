package com.sellaren.ips.internal.obfuscated;

/**
 * A motion leg for the particle motion model: a length, a heading and the step it belongs to.
 */
public abstract class LegEvent implements FilterEvent {

    /** The leg length in metres. */
    public abstract double getStep();

    /** The heading (or turn) in radians. */
    public abstract double getHeading();

    /** The step the leg was derived from. */
    public abstract Step getVariance();
}
