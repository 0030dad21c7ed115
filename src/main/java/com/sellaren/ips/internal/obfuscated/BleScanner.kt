/*
 * Runs a low-power Bluetooth LE scan filtered to one service UUID and notifies registered
 * listeners whenever a non-empty batch of results arrives. startScanning checks readiness,
 * registers a broadcast receiver and starts a scan whose results go to a pending intent aimed at
 * the service class. stopScanning undoes both steps. A synchronized scanning flag keeps the
 * receiver registered at most once, so a second start has no effect until a stop. Listeners get a
 * bare event, not the results.
 */
package com.sellaren.ips.internal.obfuscated

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.sellaren.ips.internal.SellarenIPSService

class BleScanner(mContext: Context) : ListenerHolder<BeaconListener>(), BeaconDetector {
  private val context: Context
  private val tag = javaClass.simpleName
  override fun getScanRate() = 180.0

  override fun addBeaconListener(listener: BeaconListener): Disposable2 = register(listener)

  override fun removeBeaconListener(listener: BeaconListener) = unregister(listener)
  private val bluetoothManager =
    mContext.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
  private val serviceIntent: Intent = Intent(mContext, SellarenIPSService::class.java)
  private val pendingIntent = PendingIntent.getService(
      mContext, BLE_REQUEST_CODE, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT
  )

  private val scanCallback = object : ScanResultListener {
    // Any batch with at least one entry notifies every listener, even if every entry is null; an
    // empty batch notifies none.
    override fun onScanResults(scanResults: List<ScanResult?>) {
      if (scanResults.isEmpty()) {
        return
      }
      forEachListener { beaconListener -> beaconListener.onBeaconEvent() }
    }
  }

  private val scanReceiver = BluetoothScanReceiver(scanCallback)
  private var scanning = false

  val isBluetoothReady: Boolean
    get() {
      val adapter = bluetoothAdapter
      return (LocationPermissions.hasLocationPermission(context) && adapter != null) && adapter.isEnabled && adapter.state == BluetoothAdapter.STATE_ON
    }

  private val bluetoothAdapter: BluetoothAdapter?
    get() = bluetoothManager.adapter

  private val bluetoothLeScanner: BluetoothLeScanner?
    get() {
      val adapter = bluetoothAdapter
      return adapter?.bluetoothLeScanner
    }

  @Synchronized
  override fun startScanning() {
    val scanner = bluetoothLeScanner ?: return
    // Start is skipped silently when there is no scanner or readiness fails; scanning stays false,
    // so a later call can try again.
    if (!isBluetoothReady) {
      return
    }
    if (!scanning) {
      // The flag is set before registering, so a repeated call returns without registering the
      // receiver twice.
      scanning = true
      // The export-flag overload exists only from API 33; RECEIVER_NOT_EXPORTED limits delivery to
      // broadcasts from this app.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(
            scanReceiver, IntentFilter("com.sellaren.ips.action.BLE_SCAN"), Context.RECEIVER_NOT_EXPORTED
        )
      } else {
        context.registerReceiver(scanReceiver, IntentFilter("com.sellaren.ips.action.BLE_SCAN"))
      }
      scanner.startScan(scanFilters, scanSettings, pendingIntent)
    }
  }

  @Synchronized
  override fun stopScanning() {
    if (scanning) {
      scanning = false
      context.unregisterReceiver(scanReceiver)
      val scanner = bluetoothLeScanner
      // The receiver is always removed, but stopScan runs only while the adapter is on; if
      // Bluetooth went off meanwhile, it is skipped.
      if (scanner != null && bluetoothAdapter?.state == BluetoothAdapter.STATE_ON) {
        scanner.stopScan(pendingIntent)
      }
    }
  }

  companion object {
    private const val BLE_REQUEST_CODE = 5

    val scanFilters: List<ScanFilter> = listOf(
        ScanFilter.Builder()
            .setServiceUuid(BleServiceUuid.toParcelUuid(BleServiceUuid.serviceUuid()))
            .build()
    )

    /**
     * A 60 000 ms report delay makes the platform deliver results in batches rather than one at a
     * time.
     */
    private val scanSettings: ScanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
        .setReportDelay(60_000L)
        .build()
  }

  init {
    this.context = mContext
  }
}
