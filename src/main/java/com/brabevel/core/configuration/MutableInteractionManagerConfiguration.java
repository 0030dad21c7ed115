/*
 * Adds setters to the interaction section. They cover on/off flags for the feature, manual mode
 * and local notifications, a notification period, and Bluetooth service and characteristic
 * identifiers as strings. They also cover advertise and scan timings and sanity-cycle thresholds,
 * kept separately for iOS and Android, plus two GATT failure counts. Each method passes its
 * argument straight to an inherited typed writer under a fixed key.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class MutableInteractionManagerConfiguration extends InteractionManagerConfiguration {

    protected MutableInteractionManagerConfiguration(CppSharedPtr pointer) {
        super(pointer);
    }

    /**
     * The key written is the literal isEnabled, not the parameter name enabled. Several setters
     * below also have parameter names that differ from their keys; only the literal decides which
     * entry changes.
     */
    public void setIsEnabled(boolean enabled){
        setBoolean("isEnabled", enabled);
    }

    public void setShouldAllowManualMode(boolean allowManualMode){
        setBoolean("shouldAllowManualMode", allowManualMode);
    }

    public void setShouldDisplayLocalNotifications(boolean shouldDisplayLocalNotifications){
        setBoolean("shouldDisplayLocalNotifications", shouldDisplayLocalNotifications);
    }

    public void setLocalNotificationPeriod(float localNotificationPeriod){
        setFloat("localNotificationPeriod", localNotificationPeriod);
    }

    /**
     * Identifier strings are forwarded without any format check, so an empty or malformed value is
     * handed to setString exactly as given.
     */
    public void setBluetoothServiceUuidBeacon(String bluetoothServiceUuidBeacon){
        setString("bluetoothServiceUuidBeacon", bluetoothServiceUuidBeacon);
    }

    public void setBluetoothServiceUuidServiceAdvertisingIos(String bluetoothServiceUuidServiceAdvertisingIos){
        setString("bluetoothServiceUuidServiceAdvertisingIos", bluetoothServiceUuidServiceAdvertisingIos);
    }

    public void setBluetoothServiceUuidServiceAdvertisingAndroid(String bluetoothServiceUuidServiceAdvertisingAndroid){
        setString("bluetoothServiceUuidServiceAdvertisingAndroid", bluetoothServiceUuidServiceAdvertisingAndroid);
    }

    public void setBluetoothServiceUuidCharDeviceId(String bluetoothServiceUuidCharDeviceId){
        setString("bluetoothServiceUuidCharDeviceId", bluetoothServiceUuidCharDeviceId);
    }

    public void setBluetoothServiceUuidCharRssiAtOneMeter(String bluetoothServiceUuidCharRssiAtOneMeter){
        setString("bluetoothServiceUuidCharRssiAtOneMeter", bluetoothServiceUuidCharRssiAtOneMeter);
    }

    public void setBluetoothServiceUuidCharDeviceModel(String bluetoothServiceUuidCharDeviceModel){
        setString("bluetoothServiceUuidCharDeviceModel", bluetoothServiceUuidCharDeviceModel);
    }

    /**
     * Each timing exists once per platform, with an Ios or Android suffix in its key. A setter
     * writes only its own platform's key, so changing both platforms takes two calls.
     */
    public void setDeviceAdvertiseDurationIos(float deviceAdvertiseDurationIos){
        setFloat("deviceAdvertiseDurationIos", deviceAdvertiseDurationIos);
    }

    public void setDeviceAdvertiseDurationAndroid(float deviceAdvertiseDurationAndroid){
        setFloat("deviceAdvertiseDurationAndroid", deviceAdvertiseDurationAndroid);
    }

    public void setDeviceAdvertiseSilenceDurationIos(float deviceAdvertiseSilenceDurationIos){
        setFloat("deviceAdvertiseSilenceDurationIos", deviceAdvertiseSilenceDurationIos);
    }

    public void setDeviceAdvertiseSilenceDurationAndroid(float deviceAdvertiseSilenceDurationAndroid){
        setFloat("deviceAdvertiseSilenceDurationAndroid", deviceAdvertiseSilenceDurationAndroid);
    }

    public void setDeviceScannerScanDurationIos(float deviceScannerScanDurationIos){
        setFloat("deviceScannerScanDurationIos", deviceScannerScanDurationIos);
    }

    public void setDeviceScannerScanDurationAndroid(float deviceScannerScanDurationAndroid){
        setFloat("deviceScannerScanDurationAndroid", deviceScannerScanDurationAndroid);
    }

    public void setDeviceScannerSilenceDurationIos(float deviceScannerSilenceDurationIos){
        setFloat("deviceScannerSilenceDurationIos", deviceScannerSilenceDurationIos);
    }

    public void setDeviceScannerSilenceDurationAndroid(float deviceScannerSilenceDurationAndroid){
        setFloat("deviceScannerSilenceDurationAndroid", deviceScannerSilenceDurationAndroid);
    }

    /**
     * The sanity-cycle thresholds are ints with no bounds check here, so zero or a negative value
     * is forwarded unchanged.
     */
    public void setDeviceScannerSanityCycleThresholdIos(int deviceScannerSanityCycleThresholdIos){
        setInteger("deviceScannerSanityCycleThresholdIos", deviceScannerSanityCycleThresholdIos);
    }

    public void setDeviceScannerSanityCycleThresholdAndroid(int deviceScannerSanityCycleThresholdAndroid){
        setInteger("deviceScannerSanityCycleThresholdAndroid", deviceScannerSanityCycleThresholdAndroid);
    }

    /**
     * Whatever the parameter is called, the value is written under
     * deviceAdvertiseSanityCycleThresholdIos, as the literal states.
     */
    public void setDeviceAdvertiseSanityCycleThresholdIos(int deviceAdvertiseSanityCycleThresholAndroidIos){
        setInteger("deviceAdvertiseSanityCycleThresholdIos", deviceAdvertiseSanityCycleThresholAndroidIos);
    }

    public void setDeviceAdvertiseSanityCycleThresholdAndroid(int deviceAdvertiseSanityCycleThresholAndroidAndroid){
        setInteger("deviceAdvertiseSanityCycleThresholdAndroid", deviceAdvertiseSanityCycleThresholAndroidAndroid);
    }

    /**
     * The key carries a gatt prefix that the parameter name lacks. Readers must use
     * gattConnectionReadFailureCount.
     */
    public void setGattConnectionReadFailureCount(int connectionReadFailureCount){
        setInteger("gattConnectionReadFailureCount", connectionReadFailureCount);
    }

    public void setGattDiscoveryFailureCount(int discoveryFailureCount){
        setInteger("gattDiscoveryFailureCount", discoveryFailureCount);
    }
}
