/*
 * Adds setters to the position manager section for Bluetooth and location switches, and for timing
 * thresholds for fading, losing and invalidating a position. It also covers GPS tracking and
 * accuracy per foreground and background, fusion, movement reporting, an activity type, and GPS
 * update intervals. Each setter writes under the key that PositionManagerConfiguration reads for
 * the same setting.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Settings which are related to PositionManager class.
 */
public class MutablePositionManagerConfiguration extends PositionManagerConfiguration {

    protected MutablePositionManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public void setIsCoreBluetoothEnabled(boolean isCoreBluetoothEnabled) {

        setBoolean("isCoreBluetoothEnabled", isCoreBluetoothEnabled);
    }

    public void setIsCoreLocationEnabled(boolean isCoreLocationEnabled) {

        setBoolean("isCoreLocationEnabled", isCoreLocationEnabled);
    }

    /**
     * The fading and losing thresholds are written independently, with no check between the two
     * values.
     */
    public void setThresholdForFadingPositionInSeconds(float thresholdForFadingPositionInSeconds) {

        setFloat("thresholdForFadingPositionInSeconds", thresholdForFadingPositionInSeconds);
    }

    public void setThresholdForLosingPositionInSeconds(float thresholdForLosingPositionInSeconds) {

        setFloat("thresholdForLosingPositionInSeconds", thresholdForLosingPositionInSeconds);
    }

    public void setThresholdForInvalidatingPosition(float thresholdForInvalidatingPosition) {

        setFloat("thresholdForInvalidatingPosition", thresholdForInvalidatingPosition);
    }

    /**
     * Foreground and background tracking are separate keys, so disabling one leaves the other as
     * it was.
     */
    public void setIsGpsTrackingEnabledInForeground(boolean isGpsTrackingEnabledInForeground) {

        setBoolean("isGpsTrackingEnabledInForeground", isGpsTrackingEnabledInForeground);
    }

    public void setIsGpsTrackingEnabledInBackground(boolean isGpsTrackingEnabledInBackground) {

        setBoolean("isGpsTrackingEnabledInBackground", isGpsTrackingEnabledInBackground);
    }

    public void setIsFusionEnabled(boolean isFusionEnabled) {

        setBoolean("isFusionEnabled", isFusionEnabled);
    }

    /**
     * Unlike the other switches, this key has no is prefix, so readers must use
     * movementInfoReportingEnabled.
     */
    public void setMovementInfoReportingEnabled(boolean movementInfoReportingEnabled) {
        setBoolean("movementInfoReportingEnabled", movementInfoReportingEnabled);
    }

    /**
     * The accuracy modes and the activity type are raw ints forwarded unchanged, so callers must
     * use the numbering the reader expects.
     */
    public void setGpsAccuracyModeInBackground(int gpsAccuracyModeInBackground) {
        setInteger("gpsAccuracyModeInBackground", gpsAccuracyModeInBackground);
    }

    public void setGpsAccuracyModeInForeground(int gpsAccuracyModeInForeground) {
        setInteger("gpsAccuracyModeInForeground", gpsAccuracyModeInForeground);
    }

    public void setActivityType(int activityType) {
        setInteger("activityType", activityType);
    }

    /**
     * The regular and fastest GPS intervals form four float keys, one for each combination of
     * interval kind and app state. Each setter changes only one of them.
     */
    public void setGpsUpdateIntervalInSecondsInForeground(float gpsUpdateIntervalInSecondsInForeground) {
        setFloat("gpsUpdateIntervalInSecondsInForeground", gpsUpdateIntervalInSecondsInForeground);
    }

    public void setGpsUpdateIntervalInSecondsInBackground(float gpsUpdateIntervalInSecondsInBackground) {
        setFloat("gpsUpdateIntervalInSecondsInBackground", gpsUpdateIntervalInSecondsInBackground);
    }

    public void setGpsFastestUpdateIntervalInSecondsInForeground(float gpsFastestUpdateIntervalInSecondsInForeground) {
        setFloat("gpsFastestUpdateIntervalInSecondsInForeground", gpsFastestUpdateIntervalInSecondsInForeground);
    }

    public void setGpsFastestUpdateIntervalInSecondsInBackground(float gpsFastestUpdateIntervalInSecondsInBackground) {
        setFloat("gpsFastestUpdateIntervalInSecondsInBackground", gpsFastestUpdateIntervalInSecondsInBackground);
    }
}
