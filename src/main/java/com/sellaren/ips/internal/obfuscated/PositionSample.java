/*
 * Locatable sample with a nanosecond time and x, y, z coordinates; all of its state and behaviour
 * come from Dim3MotionMeasurementBaseWithNanoTime.
 */
package com.sellaren.ips.internal.obfuscated;

public final class PositionSample extends Dim3MotionMeasurementBaseWithNanoTime implements Locatable {
        public PositionSample(long timeNanos, double x, double y, double z) {
            super(timeNanos, x, y, z);
    }
}
