/*
 * Anchorable sample with a nanosecond time and x, y, z coordinates; all of its state and behaviour
 * come from Dim3MotionMeasurementBaseWithNanoTime.
 */
package com.sellaren.ips.internal.obfuscated;

public final class AnchorSample extends Dim3MotionMeasurementBaseWithNanoTime implements Anchorable {
    public AnchorSample(long timeNanos, double x, double y, double z) {
        super(timeNanos, x, y, z);
    }
}
