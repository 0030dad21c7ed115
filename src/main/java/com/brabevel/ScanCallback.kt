/*
 * Receives each BLE result, the end of each scan period, scan failures and the first result after
 * a failure.
 */
package com.brabevel

import android.bluetooth.le.ScanResult

/**
 * Hears the results and the health of a [CycledLeScanner].
 */
interface ScanCallback {
    fun onScanResult(scanResult: ScanResult)

    fun onScanCompleted()

    fun onScanFailed()

    fun onBleRestored()
}
