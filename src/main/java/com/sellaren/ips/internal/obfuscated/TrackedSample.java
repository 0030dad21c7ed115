/*
 * Trackable sample with a nanosecond time and x, y, z coordinates; all of its state and behaviour
 * come from Dim3MotionMeasurementBaseWithNanoTime.
 */
package com.sellaren.ips.internal.obfuscated;

public final class TrackedSample extends Dim3MotionMeasurementBaseWithNanoTime implements Trackable {
    public TrackedSample(long timeNanos, double x, double y, double z) {
        super(timeNanos, x, y, z);
    }
}
