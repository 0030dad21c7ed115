/*
 * Stateless filter event marking one platform step; every instance reports the native step counter
 * as its source and prints identically.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A step reported by the platform step counter.
 */
public class StepCountEvent implements FilterEvent {

    @Override
    public PositioningSource getSource() {
        return PositioningSource.NATIVE_STEP_COUNTER;
    }

    @Override
    public String toString() {
        return "StepCountEvent()";
    }
}
