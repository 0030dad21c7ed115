/*
 * Wires the BLE sensor stack from the bottom up. Scan results go from the Android connection into
 * the collector, which uses the stored beacon keys. The scheduler decides when the collector
 * scans, and the reporting-frequency manager picks the modes. The service combines the scheduler
 * and the modes and runs them on a dedicated thread.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Builds the BLE side of the sensor stack: the device's BLE scanner, collected into scans with the
 * stored beacon keys, scheduled by the scan settings and the reporting-frequency modes, behind a
 * {@link SensorServiceImpl} that runs on its own sensor thread.
 */
public final class SensorSessionFactory {
    private final Context context;
    private final SensorValues settings;

    public SensorSessionFactory(Context context, SensorValues settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Each call builds a new stack, including a new single-thread executor. Nothing is cached
     * between calls.
     */
    public SensorSession create() {
        // One time source is shared by the collector, the scheduler and the modes manager, so all
        // three read the same clock.
        SensorTimeProvider time = new SystemSensorTime();
        // The same data logger instance is passed to every component built here.
        ScopedListener dataLogger = DataLoggerAndroid.getInstance();
        // The collector gets two separate ActionTimer instances, plus the workers taken from the
        // keystore manager.
        BleScanCollector collector = new BleScanCollector(new AndroidBleConnection(context), time, new ActionTimer(), new ActionTimer(),
                KeyStoreManager.getInstance(context).getWorkers(), dataLogger);
        // The scheduler drives this collector according to the scan settings.
        BleScanScheduler scheduler = new BleScanScheduler(settings, time, collector, new ActionTimer(), dataLogger);
        // Defaults for the optional arguments: high performance, foreground, undefined variability,
        // MAX reporting frequency.
        ReportingFrequencyManager modes = new ReportingFrequencyManager(time, settings, null, null, null, null, dataLogger, 0x3c, null);
        // With a single thread, submitted work runs one task at a time in order. Daemon threads do
        // not block JVM exit.
        ExecutorService sensorThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "sellaren-sensors");
                thread.setDaemon(true);
                return thread;
            }
        });
        // The scheduler, modes, thread and logger are all owned by the returned service from this
        // point on.
        return new SensorServiceImpl(scheduler, modes, sensorThread, dataLogger);
    }
}
