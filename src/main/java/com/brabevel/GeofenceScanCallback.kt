/*
 * Relays platform BLE scan events to the listeners in its advertiser. An atomic flag remembers
 * whether the last report was a failure.
 */
package com.brabevel

import android.bluetooth.le.ScanResult
import android.content.Context
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The platform's scan callback for the geofence scanner: hands each result, each failure and the
 * recovery after a failure on to the scanner's listeners.
 */
class GeofenceScanCallback(private val context: Context) : android.bluetooth.le.ScanCallback() {

    internal val listeners = PTRAdvertiserImpl<ScanCallback>()

    private val failed = AtomicBoolean(false)

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // The flag is cleared atomically, so only one result after a failure reports
        // onBleRestored, ahead of that result, even when results arrive on several threads.
        if (failed.compareAndSet(true, false)) {
            listeners.advertiseWith { it.onBleRestored() }
        }
        listeners.advertiseWith { it.onScanResult(result) }
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        // Batched results go one by one through the single-result path with callback type 0, which
        // that path ignores, so a batch after a failure also reports the restore first.
        results.forEach { onScanResult(0, it) }
    }

    override fun onScanFailed(errorCode: Int) {
        Plog.w("BLE scan failed in ${context.packageName}. Error code = $errorCode")
        // Every failure is reported, but the restore fires only once however many failures came
        // before it.
        failed.set(true)
        listeners.advertiseWith { it.onScanFailed() }
    }

    internal fun onScanCompleted() {
        listeners.advertiseWith { it.onScanCompleted() }
    }
}
