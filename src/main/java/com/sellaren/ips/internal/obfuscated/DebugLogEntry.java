package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DoubleCompanionObject;

/**
 * A single record of debug values for one step. Every field has a setter and no getter is shown.
 */
public final class DebugLogEntry {
    private long timestamp;
    private boolean valid;
    private Vector2 state;
    private Vector2 measurement;
    private double lastX;
    private double lastY;
    private double lastZ;
    private double lastHeading;
    private Matrix2 biasLineState;
    private Matrix2 biasLineCovariance;
    private double[] headingBias;
    private double[] particleWeights;
    /**
     * Sensor, gyro, accel and noise fields start at NaN instead of 0, so a
     * value that was never set can be told apart from a real zero.
     */
    private double sensorX = DoubleCompanionObject.INSTANCE.getNaN();
    private double sensorY = DoubleCompanionObject.INSTANCE.getNaN();
    private double sensorZ = DoubleCompanionObject.INSTANCE.getNaN();
    private double gyroX = DoubleCompanionObject.INSTANCE.getNaN();
    private double gyroY = DoubleCompanionObject.INSTANCE.getNaN();
    private double gyroZ = DoubleCompanionObject.INSTANCE.getNaN();
    private double accelX = DoubleCompanionObject.INSTANCE.getNaN();
    private double accelY = DoubleCompanionObject.INSTANCE.getNaN();
    private double accelZ = DoubleCompanionObject.INSTANCE.getNaN();
    private double noiseX = DoubleCompanionObject.INSTANCE.getNaN();
    private double noiseY = DoubleCompanionObject.INSTANCE.getNaN();

    public final void setSensorX(double sensorX) {
        this.sensorX = sensorX;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setState(Vector2 state) {
        this.state = state;
    }

    public final void setBiasLineState(Matrix2 biasLineState) {
        this.biasLineState = biasLineState;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * The array is stored as given without a copy, so later changes by the caller show up in this
     * entry.
     */
    public final void setHeadingBias(double[] headingBias) {
        this.headingBias = headingBias;
    }

    public final void setSensorY(double sensorY) {
        this.sensorY = sensorY;
    }

    public final void setMeasurement(Vector2 measurement) {
        this.measurement = measurement;
    }

    public final void setBiasLineCovariance(Matrix2 biasLineCovariance) {
        this.biasLineCovariance = biasLineCovariance;
    }

    /**
     * The array is stored as given, so later changes by the caller show up in this entry.
     */
    public final void setParticleWeights(double[] particleWeights) {
        this.particleWeights = particleWeights;
    }

    public final void setSensorZ(double sensorZ) {
        this.sensorZ = sensorZ;
    }

    public final void setGyroX(double gyroX) {
        this.gyroX = gyroX;
    }

    public final void setGyroY(double gyroY) {
        this.gyroY = gyroY;
    }

    public final void setGyroZ(double gyroZ) {
        this.gyroZ = gyroZ;
    }

    public final void setAccelX(double accelX) {
        this.accelX = accelX;
    }

    public final void setAccelY(double accelY) {
        this.accelY = accelY;
    }

    public final void setAccelZ(double accelZ) {
        this.accelZ = accelZ;
    }

    public final void setLastX(double lastX) {
        this.lastX = lastX;
    }

    public final void setLastY(double lastY) {
        this.lastY = lastY;
    }

    public final void setLastZ(double lastZ) {
        this.lastZ = lastZ;
    }

    public final void setLastHeading(double lastHeading) {
        this.lastHeading = lastHeading;
    }

    public final void setNoiseX(double noiseX) {
        this.noiseX = noiseX;
    }

    public final void setNoiseY(double noiseY) {
        this.noiseY = noiseY;
    }

}
