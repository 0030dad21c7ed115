/*
 * Adds setters to the geofence section for push message texts, feature flags, scan periods,
 * distance and time thresholds, per-platform registration limits and accepted location accuracies.
 * Each setter forwards its argument unchanged to one of the inherited typed writers (setString,
 * setFloat, setBoolean or setInteger) under a key spelled like the property name. None of these
 * methods checks ranges or nulls before forwarding.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings for GeofenceManager.
 */
public class MutableGeofenceManagerConfiguration extends GeofenceManagerConfiguration {

    protected MutableGeofenceManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    /**
     * The String is forwarded as is, so a null or empty message goes straight to setString, and
     * what happens to it is decided there.
     */
    public void setWelcomePushMessage(String welcomePushMessage) {
        setString("welcomePushMessage", welcomePushMessage);
    }

    public void setExitPushMessage(String exitPushMessage) {
        setString("exitPushMessage", exitPushMessage);
    }

    public void setRegionTimeoutInterval(float regionTimeoutInterval) {
        setFloat("regionTimeoutInterval", regionTimeoutInterval);
    }

    /**
     * The key is the string literal, such as isPoiTriggersEnabled, not the method name. Readers
     * must match that literal.
     */
    public void setIsPoiTriggersEnabled(boolean isPoiTriggersEnabled) {
        setBoolean("isPoiTriggersEnabled", isPoiTriggersEnabled);
    }

    public void setIsGpsGeofencingEnabled(boolean isGpsGeofencingEnabled) {
        setBoolean("isGpsGeofencingEnabled", isGpsGeofencingEnabled);
    }

    public void setShouldNotifyEnterExit(boolean shouldNotifyEnterExit) {
        setBoolean("shouldNotifyEnterExit", shouldNotifyEnterExit);
    }

    public void setIsAutomaticFacilitySwitchEnabled(boolean isAutomaticFacilitySwitchEnabled) {
        setBoolean("isAutomaticFacilitySwitchEnabled", isAutomaticFacilitySwitchEnabled);
    }

    public void setShouldNotifyWithPushMessage(boolean shouldNotifyWithPushMessage) {
        setBoolean("shouldNotifyWithPushMessage", shouldNotifyWithPushMessage);
    }

    /**
     * The scan periods and the pauses between them are ints, while most other timings in this
     * class are floats. A fractional value cannot be passed to these four setters.
     */
    public void setScanPeriodForeground(int scanPeriodForeground) {
        setInteger("scanPeriodForeground", scanPeriodForeground);
    }

    public void setBetweenScanPeriodForeground(int betweenScanPeriodForeground) {
        setInteger("betweenScanPeriodForeground", betweenScanPeriodForeground);
    }

    public void setScanPeriodBackground(int scanPeriodBackground) {
        setInteger("scanPeriodBackground", scanPeriodBackground);
    }

    public void setBetweenScanPeriodBackground(int betweenScanPeriodBackground) {
        setInteger("betweenScanPeriodBackground", betweenScanPeriodBackground);
    }

    /**
     * From here on, float settings take single-precision values. For example, 0.1 is stored as the
     * nearest float, about 0.100000001.
     */
    public void setGeofenceWindowDurationInSeconds(float geofenceWindowDurationInSeconds) {
        setFloat("geofenceWindowDurationInSeconds", geofenceWindowDurationInSeconds);
    }

    public void setCheckTriggerDistanceThresholdInMeters(float checkTriggerDistanceThresholdInMeters) {
        setFloat("checkTriggerDistanceThresholdInMeters", checkTriggerDistanceThresholdInMeters);
    }

    public void setSignificantGPSChangeThresholdInMeters(float significantGPSChangeThresholdInMeters) {
        setFloat("significantGPSChangeThresholdInMeters", significantGPSChangeThresholdInMeters);
    }

    /**
     * Enter and exit tolerances are separate keys. Setting one leaves the other unchanged.
     */
    public void setGeofenceDistanceToleranceForEnter(float geofenceDistanceToleranceForEnter) {
        setFloat("geofenceDistanceToleranceForEnter", geofenceDistanceToleranceForEnter);
    }

    public void setGeofenceDistanceToleranceForExit(float geofenceDistanceToleranceForExit) {
        setFloat("geofenceDistanceToleranceForExit", geofenceDistanceToleranceForExit);
    }

    public void setGeofencesToRegisterMaxDistanceInMeters(float geofencesToRegisterMaxDistanceInMeters) {
        setFloat("geofencesToRegisterMaxDistanceInMeters", geofencesToRegisterMaxDistanceInMeters);
    }

    public void setGeofenceRecheckingPeriodInSeconds(float geofenceRecheckingPeriodInSeconds) {
        setFloat("geofenceRecheckingPeriodInSeconds", geofenceRecheckingPeriodInSeconds);
    }

    public void setGeofenceIgnorePeriodSinceLastTriggerInSeconds(float geofenceIgnorePeriodSinceLastTriggerInSeconds) {
        setFloat("geofenceIgnorePeriodSinceLastTriggerInSeconds", geofenceIgnorePeriodSinceLastTriggerInSeconds);
    }

    /**
     * The iOS and Android limits are separate keys, so setting one platform's count leaves the
     * other as it was.
     */
    public void setBeaconGeofencesToRegisterMaxCountIos(int beaconGeofencesToRegisterMaxCountIos) {
        setInteger("beaconGeofencesToRegisterMaxCountIos", beaconGeofencesToRegisterMaxCountIos);
    }

    public void setGeofencesToRegisterMaxCountIos(int geofencesToRegisterMaxCountIos) {
        setInteger("geofencesToRegisterMaxCountIos", geofencesToRegisterMaxCountIos);
    }

    public void setGeofencesToRegisterMaxCountAndroid(int geofencesToRegisterMaxCountAndroid) {
        setInteger("geofencesToRegisterMaxCountAndroid", geofencesToRegisterMaxCountAndroid);
    }

    /**
     * The worst and good-enough accuracy values are independent keys. Nothing here keeps them in
     * any order relative to each other.
     */
    public void setLocationWorstAccuracyAccepted(float locationWorstAccuracyAccepted) {
        setFloat("locationWorstAccuracyAccepted", locationWorstAccuracyAccepted);
    }

    public void setLocationGoodEnoughAccuracyAccepted(float locationGoodEnoughAccuracyAccepted) {
        setFloat("locationGoodEnoughAccuracyAccepted", locationGoodEnoughAccuracyAccepted);
    }
}
