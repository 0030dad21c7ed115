/*
 * Mutable record of one debug log step: timestamp, validity flag, state and measurement vectors,
 * last position and heading, bias-line matrices, heading-bias and particle-weight arrays, sensor,
 * gyro, accel and noise readings, and radio-update statistics. Its only methods are setters, and
 * each one assigns one field with no checks. An entry is therefore filled piece by piece, as
 * SLDebugLogger does through its own setters.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DoubleCompanionObject;

public final class DebugLogEntry {
    /**
     * Starts at 0; unlike the NaN fields, an unset timestamp cannot be told apart from a real 0.
     */
    private long timestamp;
    /**
     * Starts false in a new entry.
     */
    private boolean valid;
    /**
     * Vector and matrix fields start null and hold the exact reference their setter received;
     * nothing is copied here.
     */
    private Vector2 state;
    private Vector2 measurement;
    /**
     * The last position and heading fields start at 0.0, not NaN.
     */
    private double lastX;
    private double lastY;
    private double lastZ;
    private double lastHeading;
    private Matrix2 biasLineState;
    private Matrix2 biasLineCovariance;
    /**
     * Arrays are kept by reference, so later writes into the caller's array also change this
     * entry.
     */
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
    /**
     * Radio-update statistics (RadioParticleUpdater): particle bias spreads and the likelihoods of
     * the update and of the reinit attempts. Doubles start at NaN like the sensor fields.
     */
    private double headingBiasMean = DoubleCompanionObject.INSTANCE.getNaN();
    private double headingBiasVariance = DoubleCompanionObject.INSTANCE.getNaN();
    private double primaryBiasMean = DoubleCompanionObject.INSTANCE.getNaN();
    private double primaryBiasVariance = DoubleCompanionObject.INSTANCE.getNaN();
    private double secondaryStdDevMean = DoubleCompanionObject.INSTANCE.getNaN();
    private double secondaryStdDevVariance = DoubleCompanionObject.INSTANCE.getNaN();
    /**
     * Starts false, so an entry where it was never set reads the same as one without enough
     * radios.
     */
    private boolean hasEnoughRadios;
    private double initialLikelihood = DoubleCompanionObject.INSTANCE.getNaN();
    /**
     * Boxed, so "not set" is null here rather than NaN, and a caller may also store null
     * explicitly.
     */
    private Double likelihood;
    private double localReinitLikelihood = DoubleCompanionObject.INSTANCE.getNaN();
    private double floorReinitLikelihood = DoubleCompanionObject.INSTANCE.getNaN();
    private double globalReinitLikelihood = DoubleCompanionObject.INSTANCE.getNaN();

    /**
     * Setters only assign, so NaN or infinite values pass through unchanged.
     */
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

    public final void setHeadingBiasMean(double headingBiasMean) {
        this.headingBiasMean = headingBiasMean;
    }

    public final void setHeadingBiasVariance(double headingBiasVariance) {
        this.headingBiasVariance = headingBiasVariance;
    }

    public final void setPrimaryBiasMean(double primaryBiasMean) {
        this.primaryBiasMean = primaryBiasMean;
    }

    public final void setPrimaryBiasVariance(double primaryBiasVariance) {
        this.primaryBiasVariance = primaryBiasVariance;
    }

    public final void setSecondaryStdDevMean(double secondaryStdDevMean) {
        this.secondaryStdDevMean = secondaryStdDevMean;
    }

    public final void setSecondaryStdDevVariance(double secondaryStdDevVariance) {
        this.secondaryStdDevVariance = secondaryStdDevVariance;
    }

    public final void setHasEnoughRadios(boolean hasEnoughRadios) {
        this.hasEnoughRadios = hasEnoughRadios;
    }

    public final void setInitialLikelihood(double initialLikelihood) {
        this.initialLikelihood = initialLikelihood;
    }

    /**
     * Accepts null, which replaces any likelihood stored earlier in the same entry.
     */
    public final void setLikelihood(Double likelihood) {
        this.likelihood = likelihood;
    }

    public final void setLocalReinitLikelihood(double localReinitLikelihood) {
        this.localReinitLikelihood = localReinitLikelihood;
    }

    public final void setFloorReinitLikelihood(double floorReinitLikelihood) {
        this.floorReinitLikelihood = floorReinitLikelihood;
    }

    public final void setGlobalReinitLikelihood(double globalReinitLikelihood) {
        this.globalReinitLikelihood = globalReinitLikelihood;
    }
}
