/*
 * A single-method callback: each call receives one batch as a list of Android ScanResult objects.
 */
package com.sellaren.ips.internal.obfuscated;

import android.bluetooth.le.ScanResult;

import java.util.List;

/**
 * Receives the batches of BLE scan results that the system delivers.
 */
public interface ScanResultListener {
    void onScanResults(List<ScanResult> scanResults);
}
