/*
 * Converts raw Android sensor measurements into the sample types that SensorSampleListener
 * receives. Each calibrate method copies the time and the x, y and z values into a new sample, or
 * takes an existing one, and applies the transform of the current DeviceRotation. Pressure is the
 * exception and gets no transform. The rotation starts at ROTATION_0 and is read on each call, so
 * setRotation affects only samples processed afterwards.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RawSensorProcessor {
    private final GeometricVector gyroBias;
    private DeviceRotation rotation;

    public RawSensorProcessor() {
        // Passes mask 1, so the null bias is replaced by a GyroBias of (0, 0, 0).
        this(null, 1, null);
    }

    public RawSensorProcessor(GeometricVector biasUncalibratedGyro) {
        Intrinsics.checkNotNullParameter(biasUncalibratedGyro, "biasUncalibratedGyro");

        gyroBias = biasUncalibratedGyro;
        rotation = DeviceRotation.ROTATION_0;
    }

    // Bit 0 of the mask selects the default (zero) gyro bias.
    public RawSensorProcessor(GeometricVector bias, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (GeometricVector) new GyroBias(0.0, 0.0, 0.0) : bias);
    }

    // Bit 1 of the mask selects the default time offset of 0.
    public static Trackable calibrateMagnetometer(RawSensorProcessor processor, AndroidMagnetometerMeasurement rawMag, long timeNanos, int mask, Object marker) {
        // With mask 2, as the one-argument overload passes, the given time is ignored and 0 is
        // passed on instead.
        return processor.calibrateMagnetometer(rawMag, ((mask & 2) != 0 ? 0L : timeNanos));
    }

    public final DeviceRotation getRotation() {
        return this.rotation;
    }

    public final Locatable calibrateGyro(AndroidGyroMeasurement rawGyro) {
        Intrinsics.checkNotNullParameter(rawGyro, "rawGyro");
        long timeNanos = rawGyro.getTimeNanos();
        double x = rawGyro.getPosition().x();
        double y = rawGyro.getPosition().y();
        double z = rawGyro.getPosition().z();
        PositionSample result = new PositionSample(timeNanos, x, y, z);
        result.setCoordinates(rotation.getTransform());
        return (Locatable)result;
    }

    public final Trackable calibrateMagnetometer(AndroidMagnetometerMeasurement rawMag) {
        // Equivalent to calibrateMagnetometer(rawMag, 0L): the static helper forces the time to 0.
        return calibrateMagnetometer(this, rawMag, 0L, 2, null);
    }

    public final Trackable calibrateMagnetometer(AndroidMagnetometerMeasurement rawMag, long timeNanos) {
        Intrinsics.checkNotNullParameter(rawMag, "rawMag");

        // The given time is passed through the measurement's convertTimestamp, and the result is
        // cast to long before it goes into the sample.
        long calibratedTimeNanos = (long)rawMag.convertTimestamp(timeNanos);
        TrackedSample result = new TrackedSample(calibratedTimeNanos, rawMag.getPosition().x(), rawMag.getPosition().y(), rawMag.getPosition().z());
        result.setCoordinates(rotation.getTransform());
        return (Trackable)result;
    }

    public final Anchorable calibrateAccelerometer(AndroidAccelerometerMeasurement rawAccelerometerMeasurement) {
        Intrinsics.checkNotNullParameter(rawAccelerometerMeasurement, "rawAccelerometerMeasurement");

        // The transform is applied to the object returned by getTimeSource, and that same object
        // is returned; no new sample is built.
        Anchorable acceleration = rawAccelerometerMeasurement.getTimeSource();
        acceleration.setCoordinates(rotation.getTransform());

        return acceleration;
    }

    public final TimeStamped calibratePressure(AndroidPressureMeasurement rawPressure) {
        Intrinsics.checkNotNullParameter(rawPressure, "rawPressure");

        // Pairs the measurement time with its getHeading value; unlike the other methods, no
        // rotation transform is applied.
        return (TimeStamped)(new TimeStampedValue(rawPressure.getTimeNanos(), rawPressure.getHeading()));
    }

    public final void setRotation(DeviceRotation rotation) {
        Intrinsics.checkNotNullParameter(rotation, "<set-?>");
        this.rotation = rotation;
    }
}
