/*
 * Drives BLE scanning in repeating cycles through a CycleTimer that calls startScan and stopScan,
 * and routes every outcome through the shared GeofenceScanCallback to its listeners. configure and
 * setScanFilters only store values; commit stops the running timer and builds a new one. start and
 * stop are synchronized and guard the single timer, so a second start while one is running does
 * nothing. Each stopScan, whether it comes from the timer or from stop, tells listeners the scan
 * completed.
 */
package com.brabevel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.brabevel.core.nativecore.wrappers.Plog

/**
 * Scans for BLE devices in cycles: a scan period, then a silent period, over and over. A new
 * configuration takes effect on [commit].
 */
class CycledLeScanner private constructor(
    private val context: Context,
    private var scanPeriod: Long,
    private var betweenScanPeriod: Long,
    private var isHighPower: Boolean,
    private val scanCallback: GeofenceScanCallback
) {

    private var scanFilters: List<ScanFilter>? = null
    private var cycleTimer: CycleTimer? = null

    /**
     * Listeners live on the callback rather than the scanner, so they stay registered across
     * commit.
     */
    fun addListener(listener: ScanCallback) = scanCallback.listeners.addListener(listener)

    fun removeListener(listener: ScanCallback) = scanCallback.listeners.removeListener(listener)

    fun configure(scanDuration: Long, silenceDuration: Long, isHighPower: Boolean) {
        scanPeriod = scanDuration
        betweenScanPeriod = silenceDuration
        this.isHighPower = isHighPower
    }

    fun setScanFilters(filters: List<ScanFilter>?) {
        scanFilters = filters
    }

    /**
     * Restarts the cycles with the current configuration.
     */
    fun commit() {
        stop()
        start()
    }

    @Synchronized
    fun start() {
        if (cycleTimer != null) return
        // The timer is built from the periods as they are now. Later configure calls do not reach
        // it until commit rebuilds it.
        cycleTimer = CycleTimer("CycledLeScanner", betweenScanPeriod, scanPeriod, ::startScan, ::stopScan).also {
            it.start()
            it.runCycle()
        }
    }

    @Synchronized
    fun stop() {
        // When no timer is running this returns at once, so stopScan and the completion notice are
        // not repeated.
        cycleTimer?.stop() ?: return
        cycleTimer = null
        stopScan()
    }

    @Suppress("MissingPermission")
    private fun startScan() {
        // Both the adapter and its LE scanner can be null, for example on a device without
        // Bluetooth or with the radio off. The scan is then skipped for this period.
        val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner
        if (scanner == null) {
            Plog.w("BLE scanner is not available. Can't start scanning")
            return
        }
        val settings = ScanSettings.Builder()
            .setScanMode(if (isHighPower) ScanSettings.SCAN_MODE_LOW_LATENCY else ScanSettings.SCAN_MODE_LOW_POWER)
            .build()
        try {
            // A null filter list scans without filtering. The settings are rebuilt on every start,
            // so an isHighPower changed through configure applies from the next scan period even
            // without commit.
            scanner.startScan(scanFilters, settings, scanCallback)
        } catch (e: SecurityException) {
            Plog.e("Not allowed to scan: ${e.message}")
        }
    }

    @Suppress("MissingPermission")
    private fun stopScan() {
        try {
            BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(scanCallback)
        } catch (e: SecurityException) {
            Plog.e("Not allowed to stop scanning: ${e.message}")
        }
        // Listeners hear of completion after every attempt to stop, even when no scanner was there
        // or the stop was refused.
        scanCallback.onScanCompleted()
    }

    /**
     * Each call builds a new scanner rather than returning a shared one.
     */
    companion object {
        @JvmStatic
        fun create(
            context: Context,
            scanPeriod: Long,
            betweenScanPeriod: Long,
            isHighPower: Boolean,
            scanCallback: GeofenceScanCallback
        ): CycledLeScanner = CycledLeScanner(context, scanPeriod, betweenScanPeriod, isHighPower, scanCallback)
    }
}
