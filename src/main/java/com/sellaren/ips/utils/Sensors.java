/*
 * Answers, from a Context's system services, whether the device supports Bluetooth LE and whether
 * its Bluetooth and Wi-Fi radios are on; nothing is cached, so each call reads the current state.
 */
package com.sellaren.ips.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

/**
 * Utility class to check certain system resources.
 */
public class Sensors {

    private Sensors() {
        // nop
    }

    public static boolean isBleAvailable(Context context) {
        // Reports hardware support only, not whether Bluetooth is switched on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBleEnabled(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means no Bluetooth hardware, reported as disabled.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static boolean isWifiEnabled(Context context) {
        final WifiManager wifiManager =
            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service is treated as disabled.
        return wifiManager == null ? false : wifiManager.isWifiEnabled();
    }
}
