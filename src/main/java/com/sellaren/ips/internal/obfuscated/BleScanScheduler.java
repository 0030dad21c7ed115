/*
 * Drives an endless scan and sleep cycle for BLE on top of a ScanCollector. start takes the
 * wakelock, resets the collector and calls startScanCycle, which picks report, sleep and scan
 * lengths for the current ReportingFrequencyMode and starts a scan. When the collector signals
 * completion, scheduleSleep arms sleepTimer, and its expiry starts the next cycle. Each report is
 * forwarded to the single ScanListener, if one is set. A mode change restarts the wait at once
 * while sleeping, or sets rescanPending so the sleep after the current scan uses the tracker's
 * wait time.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

public final class BleScanScheduler implements SensorStateCallback {
    private SensorValues settings;
    private final SensorTimeProvider sensorTimeProvider;
    private final ScanCollector collector;
    private final PressureSensor sleepTimer;
    private final ScopedListener dataLogger;
    /**
     * Starts as MAX and changes only through addCallback.
     */
    private ReportingFrequencyMode reportingFrequencyMode;
    /**
     * Set when the mode changes mid-scan and consumed by the next completion callback, which then
     * sleeps for scanCycleTimer.getWaitSeconds instead of the mode's sleep length.
     */
    private boolean rescanPending;
    private ScanListener scanListener;
    /**
     * Marks the start of every scan cycle and supplies the wait used after a mode change.
     */
    private final SensorStartupTracker scanCycleTimer;
    private boolean started;

    /**
     * Seconds for one cycle: reportLength is the interval between reports, scanLength how long the
     * collector listens, and sleepLength the pause that follows.
     */
    private static final class ScanParameters {
        private final double reportLength;
        private final double scanLength;
        private final double sleepLength;

        public ScanParameters(double reportLength, double sleepLength, double scanLength) {
            this.reportLength = reportLength;
            this.sleepLength = sleepLength;
            this.scanLength = scanLength;
        }

        public final double getReportLength() {
            return this.reportLength;
        }

        public final double getSleepLength() {
            return this.sleepLength;
        }

        public final double getScanLength() {
            return this.scanLength;
        }

        /**
         * Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
         * hashCode's use of Double.hashCode on the same three fields.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ScanParameters) {
                    ScanParameters that = (ScanParameters) other;
                    return Double.compare(this.reportLength, that.reportLength) == 0 && Double.compare(this.sleepLength, that.sleepLength) == 0 && Double.compare(this.scanLength, that.scanLength) == 0;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = Double.hashCode(this.reportLength);
            return (((result * 31) + Double.hashCode(this.sleepLength)) * 31) + Double.hashCode(this.scanLength);
        }

        @Override
        public String toString() {
            return "ScanParameters(reportLength=" + this.reportLength + ", sleepLength=" + this.sleepLength + ", scanLength=" + this.scanLength + ')';
        }
    }

    public BleScanScheduler(SensorValues settings, SensorTimeProvider sensorTimeProvider, ScanCollector collector, PressureSensor sleepTimer, ScopedListener dataLogger) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(sensorTimeProvider, "sensorTimeProvider");
        Intrinsics.checkNotNullParameter(collector, "collector");
        Intrinsics.checkNotNullParameter(sleepTimer, "sleepTimer");
        Intrinsics.checkNotNullParameter(dataLogger, "dataLogger");
        this.settings = settings;
        this.sensorTimeProvider = sensorTimeProvider;
        this.collector = collector;
        this.sleepTimer = sleepTimer;
        this.dataLogger = dataLogger;
        this.reportingFrequencyMode = ReportingFrequencyMode.MAX;
        this.scanCycleTimer = new SensorStartupTracker(sensorTimeProvider);
    }

    public ScanListener getScanListener() {
        return this.scanListener;
    }

    /**
     * Replaces any earlier listener; report forwarding checks for null at each call.
     */
    @Override
    public void addListener(ScanListener scanResultListener) {
        this.scanListener = scanResultListener;
    }

    @Override
    public boolean isActive() {
        return this.collector.isAdapterEnabled();
    }

    @Override
    public boolean isPaused() {
        return this.collector.isAdapterScanning();
    }

    /**
     * A repeat of the current mode is ignored; a new mode is stored before onModeChanged runs, so
     * any cycle started from there reads it.
     */
    @Override
    public void addCallback(ReportingFrequencyMode reportingFrequencyMode) {
        Intrinsics.checkNotNullParameter(reportingFrequencyMode, "reportingFrequencyMode");
        if (this.reportingFrequencyMode == reportingFrequencyMode) {
            return;
        }
        this.reportingFrequencyMode = reportingFrequencyMode;
        onModeChanged();
    }

    /**
     * Passed straight to the collector, where it takes effect when the next scan session is
     * created.
     */
    @Override
    public void onEvent(AppState2 applicationState) {
        Intrinsics.checkNotNullParameter(applicationState, "applicationState");
        AppState2 event = applicationState;
        this.collector.setApplicationState(event);
    }

    /**
     * The idle notice goes out before the wakelock and reset, and only when the adapter is not
     * enabled.
     */
    @Override
    public void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        notifyScanListenerIdle();
        this.collector.acquireWakelock();
        this.collector.reset();
        startScanCycle();
    }

    /**
     * Scanning and sleeping stop before release, and the wakelock is dropped last; nothing happens
     * unless start ran.
     */
    @Override
    public void stop() {
        if (this.started) {
            stopScanning();
            this.collector.release();
            this.collector.releaseWakelock();
            this.started = false;
        }
    }

    // While sleeping the new mode takes effect at once; during a scan it is picked up after the scan.
    private final void onModeChanged() {
        // Before start only the stored mode changes; the first cycle reads it.
        if (!this.started) {
            return;
        }
        // While sleeping, the pending sleep is cancelled and a new one armed for the tracker's
        // wait, after which the next cycle uses the new mode.
        if (this.sleepTimer.isActive()) {
            stopScanning();
            double waitSeconds = this.scanCycleTimer.getWaitSeconds();
            this.sleepTimer.measure(waitSeconds, new Callback<Unit>() {
                @Override
                public Unit invoke() {
                    BleScanScheduler.this.onSleepFinished();
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        this.rescanPending = true;
    }

    public final void onSleepFinished() {
        startScanCycle();
    }

    private final void stopScanning() {
        this.collector.stopScan();
        this.sleepTimer.stop();
    }

    /**
     * Parameters come from the mode at this moment; the completion callback captures them, so a
     * mid-scan mode change alters this cycle's sleep only through rescanPending.
     */
    private final void startScanCycle() {
        final ScanParameters scanParameters = buildScanParameters(this.reportingFrequencyMode);
        this.scanCycleTimer.recordSample();
        ScanCollector scanCollector = this.collector;
        double scanLength = scanParameters.getScanLength();
        double reportLength = scanParameters.getReportLength();
        Transform<AndroidBleScan, Unit> transform = new Transform<AndroidBleScan, Unit>() {
            @Override
            public Unit invoke(AndroidBleScan scan) {
                Intrinsics.checkNotNullParameter(scan, "scan");
                // The listener is looked up at each report, so one set after the cycle started
                // still receives it.
                ScanListener scanListener = BleScanScheduler.this.getScanListener();
                if (scanListener != null) {
                    scanListener.onScanResult(scan);
                }
                return Unit.INSTANCE;
            }
        };
        Callback<Unit> callback = new Callback<Unit>() {
            @Override
            public Unit invoke() {
                double nextSleepLength;
                // Clearing the flag here means one mode change shortens only one sleep.
                if (BleScanScheduler.this.rescanPending) {
                    BleScanScheduler.this.rescanPending = false;
                    nextSleepLength = BleScanScheduler.this.scanCycleTimer.getWaitSeconds();
                } else {
                    nextSleepLength = scanParameters.getSleepLength();
                }
                BleScanScheduler.this.scheduleSleep(nextSleepLength);
                return Unit.INSTANCE;
            }
        };
        scanCollector.startScan(scanLength, reportLength, callback, transform);
    }

    /**
     * getScanMinFor supplies the mode's report length and getScanMaxFor its sleep length; both
     * feed computeLength to derive the scan length.
     */
    private final ScanParameters buildScanParameters(ReportingFrequencyMode mode) {
        double scanMaxFor = getScanMaxFor(mode);
        double scanMinFor = getScanMinFor(mode);
        return new ScanParameters(scanMinFor, scanMaxFor, computeLength(scanMinFor, scanMaxFor));
    }

    /**
     * Seconds become whole milliseconds, truncated: report 2.5 s and sleep 10 s give 2500 and
     * 12500. The calculator's nextIntervalNanos divided by 1000 is what startScan receives as the
     * scan length.
     */
    private final double computeLength(double reportLength, double sleepTimeout) {
        long reportInterval = (long) (1000 * reportLength);
        long period = (long) ((sleepTimeout + reportLength) * 1000);
        return new ReportingIntervalCalculator(reportInterval, period, 0, 0).nextIntervalNanos() / 1000.0d;
    }

    /**
     * UNDEFINED shares MAX's values; the default branch is reached only by a constant not listed
     * here.
     */
    private final double getScanMinFor(ReportingFrequencyMode mode) {
        switch (mode) {
            case UNDEFINED:
            case MAX:
                return this.settings.getMaxReportLength();
            case HIGH:
                return this.settings.getHighReportLength();
            case MEDIUM:
                return this.settings.getMediumReportLength();
            case LOW:
                return this.settings.getLowReportLength();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final double getScanMaxFor(ReportingFrequencyMode mode) {
        switch (mode) {
            case UNDEFINED:
            case MAX:
                return this.settings.getMaxSleepLength();
            case HIGH:
                return this.settings.getHighSleepLength();
            case MEDIUM:
                return this.settings.getMediumSleepLength();
            case LOW:
                return this.settings.getLowSleepLength();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The sleep and its length are logged before the timer is armed; its expiry starts the next
     * cycle through onSleepFinished.
     */
    public final void scheduleSleep(double length) {
        this.dataLogger.onEvent(new AndroidBleSleepEvent(this.sensorTimeProvider.getLogRecordTime(), length));
        this.sleepTimer.measure(length, new Callback<Unit>() {
            @Override
            public Unit invoke() {
                BleScanScheduler.this.onSleepFinished();
                return Unit.INSTANCE;
            }
        });
    }

    private final void notifyScanListenerIdle() {
        if (!isActive()) {
            ScanListener scanListener = getScanListener();
            if (scanListener != null) {
                scanListener.onScanIdle();
            }
        }
    }
}
