/*
 * Exposes the position manager settings as typed getters, each passing a fixed key to an inherited
 * getBoolean, getFloat or getInteger. For the settings that MutablePositionManagerConfiguration
 * covers, the keys match the ones it writes, so a value set there is read back here under the same
 * name.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Settings which are related to PositionManager class.
 */
public class PositionManagerConfiguration extends ConfigurationSection {

    protected PositionManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public boolean getIsCoreBluetoothEnabled() {

        return getBoolean("isCoreBluetoothEnabled");
    }

    public boolean getIsCoreLocationEnabled() {

        return getBoolean("isCoreLocationEnabled");
    }

    public float getThresholdForFadingPositionInSeconds() {

        return getFloat("thresholdForFadingPositionInSeconds");
    }

    public float getThresholdForLosingPositionInSeconds() {

        return getFloat("thresholdForLosingPositionInSeconds");
    }

    public float getThresholdForInvalidatingPosition() {

        return getFloat("thresholdForInvalidatingPosition");
    }

    /**
     * MutablePositionManagerConfiguration has no setter for this key, so this value cannot be
     * changed through that class.
     */
    public boolean getIsBackgroundPositioningEnabled() {

        return getBoolean("isBackgroundPositioningEnabled");
    }

    public boolean getIsGpsTrackingEnabledInForeground() {

        return getBoolean("isGpsTrackingEnabledInForeground");
    }

    public boolean getIsGpsTrackingEnabledInBackground() {

        return getBoolean("isGpsTrackingEnabledInBackground");
    }

    public boolean getIsFusionEnabled() {

        return getBoolean("isFusionEnabled");
    }

    /**
     * As with isBackgroundPositioningEnabled, no setter in MutablePositionManagerConfiguration
     * writes this key. The same holds for the sampling period below.
     */
    public float getBeaconSilenceTimeInSeconds() {

        return getFloat("beaconSilenceTimeInSeconds");
    }

    public float getSensorSamplingPeriodInSeconds() {

        return getFloat("sensorSamplingPeriodInSeconds");
    }

    public boolean getMovementInfoReportingEnabled() {
        return getBoolean("movementInfoReportingEnabled");
    }

    /**
     * The accuracy modes and activity type come back as raw ints, so callers interpret the numbers
     * themselves.
     */
    public int getGpsAccuracyModeInBackground() {
        return getInteger("gpsAccuracyModeInBackground");
    }

    public int getGpsAccuracyModeInForeground() {
        return getInteger("gpsAccuracyModeInForeground");
    }

    public int getActivityType() {
        return getInteger("activityType");
    }

    public float getGpsUpdateIntervalInSecondsInForeground() {
        return getFloat("gpsUpdateIntervalInSecondsInForeground");
    }

    public float getGpsUpdateIntervalInSecondsInBackground() {
        return getFloat("gpsUpdateIntervalInSecondsInBackground");
    }

    public float getGpsFastestUpdateIntervalInSecondsInForeground() {
        return getFloat("gpsFastestUpdateIntervalInSecondsInForeground");
    }

    public float getGpsFastestUpdateIntervalInSecondsInBackground() {
        return getFloat("gpsFastestUpdateIntervalInSecondsInBackground");
    }

    /**
     * No setter in MutablePositionManagerConfiguration writes gpsDistanceFilter either.
     */
    public float getGpsDistanceFilter() {
        return getFloat("gpsDistanceFilter");
    }
}
