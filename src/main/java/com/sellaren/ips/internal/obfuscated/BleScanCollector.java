/*
 * Runs one timed BLE scan at a time and batches the beacons it hears into periodic reports.
 * startScan opens a ScanSession, subscribes scanCallback to the adapter and starts two timers:
 * scanTimer ends the whole scan after its duration, and reportTimer fires each interval to publish
 * what has piled up. Each sample is logged raw, parsed into BeaconData and appended to
 * pendingResults under this object's monitor. publishResults turns that list into an
 * AndroidBleScan and hands it to the session's onReport. When the scan timer elapses, stopScan,
 * finishScan and the completion callback run in that order, so the last batch is reported after
 * listening has stopped.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BleScanCollector implements ScanCollector {
    private final ConnectionManager adapter;
    private BeaconDataFactory beaconParser;
    private final SensorTimeProvider sensorTimeProvider;
    /**
     * Session of the scan in progress, replaced by each accepted startScan and still read after
     * stopScan, so finishScan and the completion callback see the session that just ended.
     */
    private ScanSession currentScan;
    private final PressureSensor scanTimer;
    private final PressureSensor reportTimer;
    private final Map<Integer, SensorKey> keyStorage;
    private final ScopedListener dataLogger;
    /**
     * Beacons heard since the last report, guarded by this object's monitor; publishResults and
     * reset swap in a new list instead of clearing it, so the list handed to
     * CollectionUtils.toList is not added to afterwards.
     */
    private List<BeaconData> pendingResults;
    /**
     * True between an accepted startScan and stopScan; a second startScan in that window is
     * ignored, not queued.
     */
    private boolean scanning;
    /**
     * Copied into each ScanSession at startScan, so a change only affects the next scan.
     */
    private AppState2 applicationState;
    private final ConnectionManager.SampleListener scanCallback;
    /**
     * Null until acquireWakelock opens a session, and set back to null once an open session is
     * closed.
     */
    private ConnectionManager.Session wakeLock;

    /**
     * Per-scan bookkeeping: how many reports were published, whether the scan is still active, and
     * the application state fixed at start. The three predicates decide when reports are scheduled
     * or sent.
     */
    private static final class ScanSession {
        public static final Companion Companion = new Companion(null);
        private boolean active;
        private final AppState2 applicationState;
        private final double duration;
        private final double interval;
        private final Transform<AndroidBleScan, Unit> onReport;
        private final Callback<Unit> onScanCompletion;
        private final SensorTimeProvider sensorTimeProvider;
        private int count;
        /**
         * Epoch milliseconds, compared with getTimeMillis in isBackgroundTimeout; duration and
         * interval are seconds, hence the factors of 1000 there.
         */
        private final long startTime;

        public ScanSession(long timestamp, double duration, double elapsed, AppState2 applicationState, Transform<? super AndroidBleScan, Unit> onReport, Callback<Unit> onScanCompletion, SensorTimeProvider sensorTimeProvider) {
            Intrinsics.checkNotNullParameter(applicationState, "applicationState");
            Intrinsics.checkNotNullParameter(onReport, "onReport");
            Intrinsics.checkNotNullParameter(onScanCompletion, "onScanCompletion");
            Intrinsics.checkNotNullParameter(sensorTimeProvider, "sensorTimeProvider");
            this.startTime = timestamp;
            this.duration = duration;
            this.interval = elapsed;
            this.applicationState = applicationState;
            this.onReport = (Transform<AndroidBleScan, Unit>) onReport;
            this.onScanCompletion = onScanCompletion;
            this.sensorTimeProvider = sensorTimeProvider;
            // A session starts active; stopScan clears the flag, which makes canScan and
            // isBackgroundTimeout false for the rest of the session.
            this.active = true;
            // Number of intermediate reports that fit into one scan.
            this.maxScans = (int) Math.floor(duration / elapsed) - 1;
        }

        /**
         * Example: duration 10 s and interval 2 s give floor(5) - 1 = 4, so canScan turns false
         * once recordScan has run four times. An interval longer than the duration gives -1, so
         * canScan is false from the start.
         */
        private final int maxScans;

        public final double getDuration() {
            return this.duration;
        }

        public final double getInterval() {
            return this.interval;
        }

        public final Transform<AndroidBleScan, Unit> getOnReport() {
            return this.onReport;
        }

        public final Callback<Unit> getOnScanCompletion() {
            return this.onScanCompletion;
        }

        public final void recordScan() {
            this.count = this.count + 1;
        }

        public final void setActive(boolean active) {
            this.active = active;
        }

        /**
         * Never true in the BACKGROUND state, so background scans get their report timer from
         * isBackgroundTimeout instead.
         */
        public final boolean canScan() {
            return this.applicationState != AppState2.BACKGROUND && this.active && this.count < this.maxScans;
        }

        /**
         * True in the background while more than 1.8 intervals remain before the scan ends.
         * Example: start 0 ms, duration 10 s, interval 2 s gives 10000 - 3600 = 6400, so samples
         * before 6400 ms can start a report timer and later ones cannot.
         */
        public final boolean isBackgroundTimeout() {
            return this.applicationState == AppState2.BACKGROUND && this.active && this.sensorTimeProvider.getTimeMillis() < ((double) this.startTime) + (this.duration * 1000.0d) - ((this.interval * 1.8d) * 1000.0d);
        }

        /**
         * In the background only a session's first report may be empty; count == 0 means nothing
         * was published yet.
         */
        public final boolean canReport() {
            return this.applicationState != AppState2.BACKGROUND || this.count == 0;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * scanCallback is built once, so the same instance can be added to and removed from the
     * adapter on every scan.
     */
    public BleScanCollector(ConnectionManager bluetoothAdapter, SensorTimeProvider sensorTimeProvider, PressureSensor scanTimer, PressureSensor reportTimer, Map<Integer, ? extends SensorKey> keyStorage, ScopedListener dataLogger) {
        Intrinsics.checkNotNullParameter(bluetoothAdapter, "bluetoothAdapter");
        Intrinsics.checkNotNullParameter(sensorTimeProvider, "sensorTimeProvider");
        Intrinsics.checkNotNullParameter(scanTimer, "scanTimer");
        Intrinsics.checkNotNullParameter(reportTimer, "reportTimer");
        Intrinsics.checkNotNullParameter(keyStorage, "keyStorage");
        Intrinsics.checkNotNullParameter(dataLogger, "dataLogger");
        this.adapter = bluetoothAdapter;
        this.sensorTimeProvider = sensorTimeProvider;
        this.scanTimer = scanTimer;
        this.reportTimer = reportTimer;
        this.keyStorage = (Map<Integer, SensorKey>) keyStorage;
        this.dataLogger = dataLogger;
        this.beaconParser = new BeaconDataFactory(this.keyStorage);
        this.pendingResults = new ArrayList();
        this.applicationState = AppState2.UNDEFINED;
        this.scanCallback = new ConnectionManager.SampleListener() {
            // The raw measurement is logged before taking the lock; parsing, appending and the
            // background check run under the collector's monitor so they cannot interleave with
            // publishResults swapping the list. currentScan is set by startScan before this
            // listener is registered.
            @Override
            public void onSample(LogRecordTime time, String address, int type, int rssi, byte[] scanRecord) {
                Intrinsics.checkNotNullParameter(time, "time");
                Intrinsics.checkNotNullParameter(address, "address");
                Intrinsics.checkNotNullParameter(scanRecord, "scanRecord");
                AndroidRawBleMeasurement measurement = new AndroidRawBleMeasurement(time, "", address, rssi, type, scanRecord);
                BleScanCollector.this.getDataLogger().onEvent(measurement);
                BleScanCollector bleScanCollector = BleScanCollector.this;
                synchronized (bleScanCollector) {
                    List results = BleScanCollector.this.pendingResults;
                    BeaconData createBeaconData = BleScanCollector.this.beaconParser.createBeaconData(time, address, rssi, type, scanRecord);
                    Intrinsics.checkNotNullExpressionValue(createBeaconData, "androidBeaconDataParser.…, rssi, type, scanRecord)");
                    results.add(createBeaconData);
                    // Only background sessions get true here; in the foreground the report timer
                    // is driven by startScan and onScanPeriodEnd.
                    if (BleScanCollector.this.currentScan.isBackgroundTimeout()) {
                        BleScanCollector.this.scheduleReportTimer();
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
        };
    }

    public final ScopedListener getDataLogger() {
        return this.dataLogger;
    }

    @Override
    public void setApplicationState(AppState2 applicationState) {
        Intrinsics.checkNotNullParameter(applicationState, "applicationState");
        this.applicationState = applicationState;
    }

    @Override
    public synchronized void reset() {
        this.pendingResults = new ArrayList();
        this.adapter.stop();
    }

    /**
     * length and interval are in seconds. The listener is attached only when the adapter reports
     * connected, but the scan timer starts regardless, so even then the scan ends and
     * onScanCompletion runs on time.
     */
    @Override
    public synchronized void startScan(double length, double interval, Callback<Unit> onScanCompletion, Transform<? super AndroidBleScan, Unit> onReport) {
        Intrinsics.checkNotNullParameter(onScanCompletion, "onScanCompletion");
        Intrinsics.checkNotNullParameter(onReport, "onReport");
        if (this.scanning) {
            return;
        }
        this.scanning = true;
        LogRecordTime timeReference = this.sensorTimeProvider.getLogRecordTime();
        this.dataLogger.onEvent(new AndroidBleScanStartEvent(timeReference, length, interval));
        this.currentScan = new ScanSession(timeReference.receiveTimeMs1970, length, interval, this.applicationState, onReport, onScanCompletion, this.sensorTimeProvider);
        if (isAdapterEnabled()) {
            this.adapter.addListener(this.scanCallback);
        }
        this.scanTimer.measure(this.currentScan.getDuration(), new ScanDurationCallback());
        // In the background canScan is false, so no report timer starts here; the first early
        // enough sample starts it.
        if (this.currentScan.canScan()) {
            scheduleReportTimer();
        }
    }

    @Override
    public synchronized void release() {
        stopScan();
        this.adapter.stop();
    }

    @Override
    public synchronized void stopScan() {
        if (!this.scanning) {
            return;
        }
        // Deactivating the session first makes canScan false, so a report callback that runs after
        // this does not rearm the timer.
        this.currentScan.setActive(false);
        this.adapter.removeListener(this.scanCallback);
        this.scanTimer.stop();
        this.reportTimer.stop();
        this.scanning = false;
    }

    @Override
    public boolean isAdapterEnabled() {
        return this.adapter.isConnected();
    }

    @Override
    public boolean isAdapterScanning() {
        return this.adapter.isActive();
    }

    /**
     * A second call keeps the existing session instead of opening another.
     */
    @Override
    public void acquireWakelock() {
        if (this.wakeLock == null) {
            ConnectionManager.Session session = this.adapter.getSession("BLE Wakelock");
            session.open();
            this.wakeLock = session;
        }
    }

    @Override
    public void releaseWakelock() {
        ConnectionManager.Session it;
        it = this.wakeLock;
        if (it == null) {
            return;
        }
        if (it.isOpen()) {
            ConnectionManager.Session session = this.wakeLock;
            if (session != null) {
                session.close();
            }
            this.wakeLock = null;
        }
    }

    /**
     * Runs when the report timer fires: the timer is rearmed first if the session allows it, then
     * the batch is published, so canScan sees the count from before this report.
     */
    public final synchronized void onScanPeriodEnd() {
        if (this.currentScan.canScan()) {
            scheduleReportTimer();
        }
        publishResults();
    }

    // An empty report is only sent in the foreground or when nothing was reported yet.
    public final synchronized void finishScan() {
        // A non-empty batch is always published at the end of a scan.
        if (this.pendingResults.isEmpty()) {
            if (this.currentScan.canReport()) {
                publishResults();
            }
        } else {
            publishResults();
        }
        this.reportTimer.stop();
    }

    /**
     * The request time is taken first and a new empty list is swapped in before handing on the
     * result; recordScan runs last, so inside onReport canScan and canReport still see the old
     * count.
     */
    private final synchronized void publishResults() {
        LogRecordTime requestTime = this.sensorTimeProvider.getLogRecordTime();
        AndroidBleScan result = BeaconScanProcessor.createScanResult(CollectionUtils.toList(this.pendingResults), requestTime);
        this.pendingResults = new ArrayList();
        // Each published scan, empty ones included, is also added to the shared
        // RadioScanDebugLogger instance.
        RadioScanDebugLogger.Companion.getInstance().addRadioScan(result);
        this.currentScan.getOnReport().invoke(result);
        this.currentScan.recordScan();
    }

    /**
     * Several triggers within one interval start only one timer, since a running timer is left
     * alone.
     */
    public final synchronized void scheduleReportTimer() {
        if (!this.reportTimer.isActive()) {
            this.reportTimer.measure(this.currentScan.getInterval(), new ReportIntervalCallback());
        }
    }

    final class ScanDurationCallback extends Lambda<Unit> implements Callback<Unit> {
        ScanDurationCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            onElapsed();
            return Unit.INSTANCE;
        }

        /**
         * Order matters: stopScan detaches the listener and timers, finishScan publishes what is
         * left, and only then does the session's completion callback run.
         */
        public final void onElapsed() {
            BleScanCollector.this.stopScan();
            BleScanCollector.this.finishScan();
            BleScanCollector.this.currentScan.getOnScanCompletion().invoke();
        }
    }

    final class ReportIntervalCallback extends Lambda<Unit> implements Callback<Unit> {
        ReportIntervalCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            onElapsed();
            return Unit.INSTANCE;
        }

        /**
         * All work happens in onScanPeriodEnd, under the collector's monitor.
         */
        public final void onElapsed() {
            BleScanCollector.this.onScanPeriodEnd();
        }
    }
}
