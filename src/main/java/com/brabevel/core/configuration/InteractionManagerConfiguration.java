/*
 * Reads device-interaction settings from the native interaction-manager section. These cover
 * switches, a local notification period, Bluetooth service and characteristic UUIDs, advertise and
 * scan timing, sanity cycle thresholds and GATT failure counts. The advertise and scan timings and
 * the sanity thresholds each have separate iOS and Android keys, and nothing here chooses between
 * them.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class InteractionManagerConfiguration extends ConfigurationSection {

    protected InteractionManagerConfiguration(CppSharedPtr cppConfigurationSection) {
        super(cppConfigurationSection);
    }

    /**
     * Switches are read live on every call. Code that copies them into its own fields won't see
     * later native changes.
     */
    public boolean getIsEnabled() {
        return getBoolean("isEnabled");
    }

    public boolean getShouldAllowManualMode() {
        return getBoolean("shouldAllowManualMode");
    }

    public boolean getShouldDisplayLocalNotifications() {
        return getBoolean("shouldDisplayLocalNotifications");
    }

    public float getLocalNotificationPeriod() {
        return getFloat("localNotificationPeriod");
    }

    /**
     * UUIDs come back as plain strings. Java neither parses nor checks their format, so a
     * malformed value surfaces only where a caller converts it.
     */
    public String getBluetoothServiceUuidBeacon() {
        return getString("bluetoothServiceUuidBeacon");
    }

    public String getBluetoothServiceUuidServiceAdvertisingIos() {
        return getString("bluetoothServiceUuidServiceAdvertisingIos");
    }

    public String getBluetoothServiceUuidServiceAdvertisingAndroid() {
        return getString("bluetoothServiceUuidServiceAdvertisingAndroid");
    }
    public String getBluetoothServiceUuidCharDeviceId() {
        return getString("bluetoothServiceUuidCharDeviceId");
    }

    public String getBluetoothServiceUuidCharRssiAtOneMeter() {
        return getString("bluetoothServiceUuidCharRssiAtOneMeter");
    }

    public String getBluetoothServiceUuidCharDeviceModel() {
        return getString("bluetoothServiceUuidCharDeviceModel");
    }

    /**
     * Advertise and scan timing reads are floats narrowed by getFloat, while the sanity thresholds
     * below are integers.
     */
    public float getDeviceAdvertiseDurationIos() {
        return getFloat("deviceAdvertiseDurationIos");
    }

    public float getDeviceAdvertiseDurationAndroid() {
        return getFloat("deviceAdvertiseDurationAndroid");
    }

    public float getDeviceAdvertiseSilenceDurationIos() {
        return getFloat("deviceAdvertiseSilenceDurationIos");
    }

    public float getDeviceAdvertiseSilenceDurationAndroid() {
        return getFloat("deviceAdvertiseSilenceDurationAndroid");
    }

    public float getDeviceScannerScanDurationIos() {
        return getFloat("deviceScannerScanDurationIos");
    }

    public float getDeviceScannerScanDurationAndroid() {
        return getFloat("deviceScannerScanDurationAndroid");
    }

    public float getDeviceScannerSilenceDurationIos() {
        return getFloat("deviceScannerSilenceDurationIos");
    }

    public float getDeviceScannerSilenceDurationAndroid() {
        return getFloat("deviceScannerSilenceDurationAndroid");
    }

    /**
     * Cycle thresholds are whole numbers read with getInteger, so no float rounding applies to
     * them.
     */
    public int getDeviceScannerSanityCycleThresholdIos() {
        return getInteger("deviceScannerSanityCycleThresholdIos");
    }

    public int getDeviceScannerSanityCycleThresholdAndroid() {
        return getInteger("deviceScannerSanityCycleThresholdAndroid");
    }

    public int getDeviceAdvertiseSanityCycleThresholdIos() {
        return getInteger("deviceAdvertiseSanityCycleThresholdIos");
    }

    public int getDeviceAdvertiseSanityCycleThresholdAndroid() {
        return getInteger("deviceAdvertiseSanityCycleThresholdAndroid");
    }

    /**
     * Unlike the timing values, these failure counts have a single key with no iOS or Android
     * variant.
     */
    public int getGattConnectionReadFailureCount() {
        return getInteger("gattConnectionReadFailureCount");
    }

    public int getGattDiscoveryFailureCount() {
        return getInteger("gattDiscoveryFailureCount");
    }
}
