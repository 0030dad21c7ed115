/*
 * Declares what the scan scheduler drives. startScan takes a scan length, a report interval, a
 * callback for each report and one for completion. The other methods check the adapter, stop or
 * release scanning, and hold or drop a wakelock.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.Unit;

/**
 * Runs BLE scans for the scan scheduler: one scan of a given length at a time, reporting results
 * at the given interval.
 */
public interface ScanCollector {

    void setApplicationState(AppState2 applicationState);

    void reset();

    void startScan(double length, double interval, Callback<Unit> onScanCompletion, Transform<? super AndroidBleScan, Unit> onReport);

    void release();

    void stopScan();

    boolean isAdapterEnabled();

    boolean isAdapterScanning();

    void acquireWakelock();

    void releaseWakelock();
}
