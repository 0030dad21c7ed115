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

    /** Replaces the vector by the first three values. */
    @Override
    public void setCoordinates(double[] coordinates) {
        this.position = new Vector3Impl(coordinates[0], coordinates[1], coordinates[2]);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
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
