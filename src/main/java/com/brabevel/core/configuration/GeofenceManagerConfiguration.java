/*
 * Reads geofencing settings from the native geofence-manager section. These cover push message
 * texts, feature switches, beacon scan timing for foreground and background, distance and time
 * thresholds, per-platform registration limits and location accuracy limits. Every getter is a
 * single keyed read with no default or validation in Java, so the value is whatever the native
 * side returns for that key.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class GeofenceManagerConfiguration extends ConfigurationSection {

    protected GeofenceManagerConfiguration(CppSharedPtr cppConfigurationSection) {
        super(cppConfigurationSection);
    }

    /**
     * Message texts are returned unchanged from native code, with no formatting applied here.
     */
    public String getWelcomePushMessage() {
        return getString("welcomePushMessage");
    }

    public String getExitPushMessage() {
        return getString("exitPushMessage");
    }

    public float getRegionTimeoutInterval() {
        return getFloat("regionTimeoutInterval");
    }

    /**
     * Each boolean getter adds a get prefix in front of its key, so the Java name differs from the
     * key. A rename must change the key string, not just the method.
     */
    public boolean getIsPoiTriggersEnabled() {
        return getBoolean("isPoiTriggersEnabled");
    }

    public boolean getIsGpsGeofencingEnabled() {
        return getBoolean("isGpsGeofencingEnabled");
    }

    public boolean getShouldNotifyEnterExit() {
        return getBoolean("shouldNotifyEnterExit");
    }

    public boolean getIsAutomaticFacilitySwitchEnabled() {
        return getBoolean("isAutomaticFacilitySwitchEnabled");
    }

    public boolean getShouldNotifyWithPushMessage() {
        return getBoolean("shouldNotifyWithPushMessage");
    }

    /**
     * Scan timing comes in foreground and background pairs. Each pair is a scan period and a gap
     * between scans, read as integers with no unit conversion here.
     */
    public int getScanPeriodForeground() {
        return getInteger("scanPeriodForeground");
    }

    public int getBetweenScanPeriodForeground() {
        return getInteger("betweenScanPeriodForeground");
    }

    public int getScanPeriodBackground() {
        return getInteger("scanPeriodBackground");
    }

    public int getBetweenScanPeriodBackground() {
        return getInteger("betweenScanPeriodBackground");
    }

    public float getGeofenceWindowDurationInSeconds() {
        return getFloat("geofenceWindowDurationInSeconds");
    }

    public float getCheckTriggerDistanceThresholdInMeters() {
        return getFloat("checkTriggerDistanceThresholdInMeters");
    }

    public float getSignificantGPSChangeThresholdInMeters() {
        return getFloat("significantGPSChangeThresholdInMeters");
    }

    public float getGeofenceDistanceToleranceForEnter() {
        return getFloat("geofenceDistanceToleranceForEnter");
    }

    public float getGeofenceDistanceToleranceForExit() {
        return getFloat("geofenceDistanceToleranceForExit");
    }

    public float getGeofencesToRegisterMaxDistanceInMeters() {
        return getFloat("geofencesToRegisterMaxDistanceInMeters");
    }

    public float getGeofenceRecheckingPeriodInSeconds() {
        return getFloat("geofenceRecheckingPeriodInSeconds");
    }

    public float getGeofenceIgnorePeriodSinceLastTriggerInSeconds() {
        return getFloat("geofenceIgnorePeriodSinceLastTriggerInSeconds");
    }

    /**
     * Registration limits are kept under separate per-platform keys. This class does not pick one
     * by platform, so the caller must.
     */
    public int getBeaconGeofencesToRegisterMaxCountIos() {
        return getInteger("beaconGeofencesToRegisterMaxCountIos");
    }

    public int getGeofencesToRegisterMaxCountIos() {
        return getInteger("geofencesToRegisterMaxCountIos");
    }

    public int getGeofencesToRegisterMaxCountAndroid() {
        return getInteger("geofencesToRegisterMaxCountAndroid");
    }

    public float getLocationWorstAccuracyAccepted() {
        return getFloat("locationWorstAccuracyAccepted");
    }

    public float getLocationGoodEnoughAccuracyAccepted() {
        return getFloat("locationGoodEnoughAccuracyAccepted");
    }
}
