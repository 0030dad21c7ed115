/*
 * Front end that links a SensorStateCallback scanner with a ReportingController. Frequency-mode
 * changes from the controller are pushed into the scanner, and each scan result is logged and then
 * fanned out through the executor to every registered ResultListener. Application state,
 * performance mode and location samples are passed on to the scanner, the controller or both.
 * start registers the scan listener before starting the controller and the scanner.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class SensorServiceImpl implements SensorSession {
    private SensorStateCallback bleScanner;
    private ReportingController modeComputer;
    private final Executor executor;
    private final ScopedListener dataLogger;
    /**
     * Same object as dataLogger; receives each finished scan result.
     */
    private final ScopedListener logger;
    private final ReportingFrequencyListener modeListener;
    private final ScanListener scanListener;

    public SensorServiceImpl(SensorStateCallback bleScanner, ReportingController reportingFrequencyModeComputer, Executor sensorThreadExecutor, ScopedListener dataLogger) {
        Intrinsics.checkNotNullParameter(bleScanner, "bleScanner");
        Intrinsics.checkNotNullParameter(reportingFrequencyModeComputer, "reportingFrequencyModeComputer");
        Intrinsics.checkNotNullParameter(sensorThreadExecutor, "sensorThreadExecutor");
        Intrinsics.checkNotNullParameter(dataLogger, "dataLogger");
        this.bleScanner = bleScanner;
        this.modeComputer = reportingFrequencyModeComputer;
        this.executor = sensorThreadExecutor;
        this.dataLogger = dataLogger;
        this.logger = this.dataLogger;
        this.listeners = new HashSet<>();
        // Registered in the constructor, so mode changes reach the scanner even before start.
        this.modeListener = new ReportingFrequencyListener() {
            @Override
            public void onReportingFrequencyChanged(ReportingFrequencyMode reportingFrequencyMode) {
                Intrinsics.checkNotNullParameter(reportingFrequencyMode, "reportingFrequencyMode");
                SensorServiceImpl.this.getBleScanner().addCallback(reportingFrequencyMode);
            }
        };
        this.modeComputer.addListener(this.modeListener);
        // Idle notices are ignored here; only results are logged and distributed.
        this.scanListener = new ScanListener() {
            @Override
            public void onScanResult(AndroidBleScan scan) {
                Intrinsics.checkNotNullParameter(scan, "scan");
                SensorServiceImpl.this.getLogger().onEvent(scan);
                SensorServiceImpl.this.notifyListeners(scan);
            }

            @Override
            public void onScanIdle() {
            }
        };
    }

    private final ScopedListener getLogger() {
        return this.logger;
    }

    public final SensorStateCallback getBleScanner() {
        return this.bleScanner;
    }

    @Override
    public boolean isActive() {
        return this.bleScanner.isActive();
    }

    @Override
    public boolean isPaused() {
        return this.bleScanner.isPaused();
    }

    /**
     * Set semantics keep one entry for equal listeners. Guarded by this object's monitor, which
     * add, remove and notify all share.
     */
    private final HashSet<ResultListener> listeners;

    @Override
    public void addObserver(PerformanceMode performanceMode) {
        Intrinsics.checkNotNullParameter(performanceMode, "performanceMode");
        this.modeComputer.setPerformanceMode(performanceMode);
    }

    @Override
    public void onSample(AvailabilityState locationAvailability, PositionVariability positionVariability) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(positionVariability, "positionVariability");
        this.modeComputer.onLocationChanged(locationAvailability, positionVariability);
    }

    /**
     * The controller takes a different state type, found by matching the label of the incoming
     * AppState2.
     */
    @Override
    public void onEvent(AppState2 applicationState) {
        Intrinsics.checkNotNullParameter(applicationState, "applicationState");
        this.bleScanner.onEvent(applicationState);
        this.modeComputer.setApplicationState(AppState.fromLabel(applicationState.getLabel()));
    }

    /**
     * The listener is attached before the scanner starts, so reports from the first cycle reach
     * it.
     */
    @Override
    public void start() {
        this.bleScanner.addListener(this.scanListener);
        this.modeComputer.onStart();
        this.bleScanner.start();
    }

    /**
     * Only the scanner is stopped; the listeners and the controller registration stay in place.
     */
    @Override
    public void stop() {
        this.bleScanner.stop();
    }

    @Override
    public synchronized void addCallback(ResultListener callback) {
        Intrinsics.checkNotNullParameter(callback, "d");
        this.listeners.add(callback);
    }

    @Override
    public synchronized void removeCallback(ResultListener callback) {
        Intrinsics.checkNotNullParameter(callback, "d");
        this.listeners.remove(callback);
    }

    // Each listener gets its own copy of the result on the sensor thread.
    private final synchronized void notifyListeners(Copyable result) {
        // The lock covers only queuing the tasks; listeners run later on the executor, and each
        // copy is made when its task runs, not here.
        Iterator<ResultListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            ResultListener listener = it.next();
            this.executor.execute(new NotifyListenerTask(listener, this, result));
        }
    }
}
