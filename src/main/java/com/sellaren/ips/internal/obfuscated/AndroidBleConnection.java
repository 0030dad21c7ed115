/*
 * Runs one Bluetooth LE scan shared by all listeners. Adding a listener starts the scan if
 * Bluetooth is on and none is running, and removing the last listener stops it. Each received
 * advertisement goes to every listener with the device's address and type, the signal strength,
 * the raw record and one timestamp. start, stop and the scan-failure callback share the scanning
 * flag under the object's lock, so a failed or refused start leaves the flag false and a later
 * start tries again.
 */
package com.sellaren.ips.internal.obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's Bluetooth LE scanner for the BLE scan collector: a scan runs while at least one
 * listener is added, and every advertisement received is handed to the listeners with its receive
 * time. Sessions are partial wake locks that keep the CPU running during a scan.
 */
public final class AndroidBleConnection implements ConnectionManager {
    private static final String TAG = "SellarenBle";

    private final Context context;
    /**
     * Copy-on-write, so scan callbacks can loop over the listeners while others are added or
     * removed.
     */
    private final List<SampleListener> listeners = new CopyOnWriteArrayList<>();
    private boolean scanning;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            deliver(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                deliver(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.w(TAG, "BLE scan failed with error " + errorCode);
            synchronized (AndroidBleConnection.this) {
                scanning = false;
            }
        }
    };

    public AndroidBleConnection(Context context) {
        // Keeps the application context when there is one, so this object does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void deliver(ScanResult result) {
        // Results without a scan record have nothing to pass on and are dropped.
        if (result.getScanRecord() == null) {
            return;
        }
        // Taken once, so every listener gets the same time for this result.
        LogRecordTime time = new LogRecordTime();
        String address = result.getDevice().getAddress();
        int type = result.getDevice().getType();
        byte[] scanRecord = result.getScanRecord().getBytes();
        for (SampleListener listener : listeners) {
            listener.onSample(time, address, type, result.getRssi(), scanRecord);
        }
    }

    private BluetoothAdapter adapter() {
        Object manager = context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns null when the service is missing, which isConnected treats as Bluetooth off.
        return manager instanceof BluetoothManager ? ((BluetoothManager) manager).getAdapter() : null;
    }

    /** Whether Bluetooth is on. */
    @Override
    public boolean isConnected() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void addListener(SampleListener listener) {
        listeners.add(listener);
        // start is called on every add and returns early while a scan already runs.
        start();
    }

    @Override
    public void removeListener(SampleListener listener) {
        listeners.remove(listener);
        // The scan stops only once the last listener is gone.
        if (listeners.isEmpty()) {
            stop();
        }
    }

    /** Starts scanning if a listener waits for samples and Bluetooth is on. */
    @Override
    public synchronized void start() {
        // Also returns while Bluetooth is off; adding a listener later, or calling start again,
        // retries.
        if (scanning || listeners.isEmpty() || !isConnected()) {
            return;
        }
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        try {
            // No filters, so every advertisement in range is reported, in low-latency mode.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
            // Set only after startScan returns, so a SecurityException leaves it false.
            scanning = true;
        } catch (SecurityException e) {
            Log.w(TAG, "No permission to scan for BLE devices", e);
        }
    }

    @Override
    public synchronized void stop() {
        if (!scanning) {
            return;
        }
        // Cleared before stopping, so the flag is false even if stopScan throws or Bluetooth went
        // off.
        scanning = false;
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, "Could not stop the BLE scan", e);
            }
        }
    }

    /** Whether the device has Bluetooth LE (on or off): the positioning controller reports BLENotAvailable without it. */
    @Override
    public boolean isActive() {
        return adapter() != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** A partial wake lock under the given name. */
    @Override
    public Session getSession(String sessionId) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is named with a fixed prefix plus the session id.
        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sellaren:" + sessionId);
        // Not reference counted, so one close releases the lock however many times open ran.
        wakeLock.setReferenceCounted(false);
        return new Session() {
            @Override
            public boolean isOpen() {
                return wakeLock.isHeld();
            }

            @Override
            public void open() {
                // Capped at 10 * 60 * 1000 = 600000 ms, ten minutes, after which the lock is
                // released even without close.
                wakeLock.acquire(10 * 60 * 1000L);
            }

            @Override
            public void close() {
                // Does nothing if the lock was never taken or its time ran out.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        };
    }
}
