/*
 * Immutable snapshot both vertical filters emit: sample time, filtered position and velocity, and
 * the raw measurement of the latest sample. Constructor parameters speak of pressure while the
 * fields say position and velocity; they hold the same values. The raw measurement has no getter
 * and shows only in equals, hashCode and toString.
 */
package com.sellaren.ips.internal.obfuscated;

public class MotionInput {
    private double timeSeconds;
    private double position;
    private double velocity;
    private double measurement;

    public MotionInput(double timeSeconds, double pressureEstimate, double pressureVelocityEstimate, double pressureMeasurement) {
        this.timeSeconds = timeSeconds;
        this.position = pressureEstimate;
        this.velocity = pressureVelocityEstimate;
        this.measurement = pressureMeasurement;
    }

    public double getTimeSeconds() {
        return timeSeconds;
    }

    public double getPosition() {
        return position;
    }

    public double getVelocity() {
        return velocity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MotionInput that = (MotionInput) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // hashCode's doubleToLongBits, so equal objects always hash alike.
        if (Double.compare(that.position, position) != 0) return false;
        if (Double.compare(that.velocity, velocity) != 0) return false;
        if (Double.compare(that.measurement, measurement) != 0) return false;
        return Double.compare(that.timeSeconds, timeSeconds) == 0;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(position);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(velocity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(measurement);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(timeSeconds);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints under the label PressureFilterState, with pressure names for the fields.
        return "PressureFilterState{" +
                "pressureEstimate=" + position +
                ", pressureVelocityEstimate=" + velocity +
                ", pressureMeasurement=" + measurement +
                ", timeInSec=" + timeSeconds +
                '}';
    }
}
