/*
 * Runs a low-power BLE scan with an in-process callback and turns sightings into throttled
 * listener notifications. Any scan result, or a non-empty batch, goes to onBeaconsSeen. That
 * method notifies listeners only when the timer is not active, and it starts the timer for
 * SCAN_RATE_SECONDS before notifying them. startScanning and stopScanning hold the object lock and
 * are guarded by the scanning flag, and stopping also stops the timer. The platform scanner is
 * looked up again on every start and stop rather than kept.
 */
package com.sellaren.ips.internal.obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.List;

import kotlin.Unit;

/**
 * Beacon detection for Android versions before 8 (no scans delivered through a PendingIntent): a
 * low-power scan runs with a callback in the app's process, and listeners are told of beacons at
 * most once per scan period, the timer marking the period.
 */
public final class LegacyBleScanner extends ListenerHolder<BeaconListener> implements BeaconDetector {
    /**
     * 180 seconds serves both as the timer period and as the scan rate reported by getScanRate.
     */
    private static final double SCAN_RATE_SECONDS = 180.0;

    private final Context context;
    private final PressureSensor timer;
    private boolean scanning;

    /**
     * A single callback instance lasts for the object's lifetime, because stopScan must receive
     * the same callback that startScan was given.
     */
    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The result's contents are not inspected; any sighting counts.
            onBeaconsSeen();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (!results.isEmpty()) {
                onBeaconsSeen();
            }
        }
    };

    public LegacyBleScanner(Context context, PressureSensor timer) {
        // Keeps the application context when one exists, otherwise the context passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.timer = timer;
    }

    private synchronized void onBeaconsSeen() {
        // While the timer is active, sightings are dropped. For example, a sighting at 0 s starts
        // the timer, and one at 30 s is ignored if the timer is still active then.
        if (timer.isActive()) {
            return;
        }
        // The completion callback does no work; here the timer matters only through isActive and
        // stop.
        timer.measure(SCAN_RATE_SECONDS, new Callback<Unit>() {
            @Override
            public Unit invoke() {
                return Unit.INSTANCE;
            }
        });
        forEachListener(new Transform<BeaconListener, Unit>() {
            @Override
            public Unit invoke(BeaconListener listener) {
                listener.onBeaconEvent();
                return Unit.INSTANCE;
            }
        });
    }

    private BluetoothLeScanner scanner() {
        Object manager = context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager instanceof BluetoothManager ? ((BluetoothManager) manager).getAdapter() : null;
        // Null when there is no adapter, Bluetooth is off or the location permission is missing.
        return adapter != null && adapter.isEnabled() && LocationPermissions.hasLocationPermission(context) ? adapter.getBluetoothLeScanner() : null;
    }

    @Override
    public Disposable2 addBeaconListener(BeaconListener listener) {
        return register(listener);
    }

    @Override
    public void removeBeaconListener(BeaconListener listener) {
        unregister(listener);
    }

    @Override
    public synchronized void startScanning() {
        BluetoothLeScanner scanner = scanner();
        // A second start while scanning does nothing. So does a start with no usable scanner, and
        // since scanning stays false in that case, a later call can try again.
        if (scanning || scanner == null) {
            return;
        }
        scanner.startScan(BleScanner.Companion.getScanFilters(),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build(), callback);
        scanning = true;
    }

    @Override
    public synchronized void stopScanning() {
        if (!scanning) {
            return;
        }
        scanning = false;
        // The throttle timer is stopped along with the scan.
        timer.stop();
        BluetoothLeScanner scanner = scanner();
        // If Bluetooth went off after the scan started, no scanner is found and stopScan is
        // skipped, though the flag is already cleared.
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    @Override
    public double getScanRate() {
        return SCAN_RATE_SECONDS;
    }
}
