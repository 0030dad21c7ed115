/*
 * Base for time-stamped three-axis samples. The time is fixed, while setCoordinates can replace
 * the vector, so a sample's equality and hash change after it is rotated.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A three-axis motion sensor sample (acceleration, rotation rate or magnetic field) with its event
 * time in nanoseconds. Equality and hash cover the time and the vector.
 */
public abstract class Dim3MotionMeasurementBaseWithNanoTime implements Positioned {
    private final long timeNanos;
    private Vector3 position;

    protected Dim3MotionMeasurementBaseWithNanoTime(long timeNanos, double x, double y, double z) {
        this.timeNanos = timeNanos;
        this.position = new Vector3Impl(x, y, z);
    }

    @Override
    public long getTimeNanos() {
        return timeNanos;
    }

    @Override
    public double getTimeSeconds() {
        return TimeSource.Converter.toSeconds(this);
    }

    /** The sample vector. */
    @Override
    public Vector3 getPosition() {
        return position;
    }

    /** Transforms the vector in place by the 3x3 row-major matrix (a rotation of the axes). */
    @Override
    public void setCoordinates(double[] matrix) {
        // Replaces the vector with its transformed copy, so ROTATION_0's identity matrix leaves
        // the values as they were. Calling this twice applies the rotation twice.
        this.position = position.transform(matrix);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The same-class check means samples of different sensor kinds are never equal, even with
        // the same time and vector.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        Dim3MotionMeasurementBaseWithNanoTime that = (Dim3MotionMeasurementBaseWithNanoTime) other;
        return timeNanos == that.timeNanos && position.equals(that.position);
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(timeNanos) + position.hashCode();
    }
}
