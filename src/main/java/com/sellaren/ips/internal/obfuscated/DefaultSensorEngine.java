package com.sellaren.ips.internal.obfuscated;

/**
 * Reports a positioning session: the session tracker (device session and beacon observations)
 * gets each BLE scan result with the session's location, and the location reporter counts native
 * steps. Both start when the engine is created and stop with it.
 */
public final class DefaultSensorEngine implements SensorEngine {
    private final SensorManagerFacade sensorManager;
    private final PositioningSession session;
    private final LocationReporter reporter;
    private final SessionTracker tracker;

    private final ResultListener scanListener = new ResultListener() {
        @Override
        public void onResult(Copyable scan) {
            SlCoordinate3D location = session.getLocation();
            AppState2 state = sensorManager.getLastEvent();
            if (location != null && state != null) {
                tracker.onLocation(scan, location, session.getPose(), state);
            }
        }
    };

    private final Listener2 stepListener = new Listener2() {
        @Override
        public void onUpdate(Magnitudable stepCount) {
            reporter.flush();
        }
    };

    public DefaultSensorEngine(SensorManagerFacade sensorManager, PositioningSession session,
                               ReporterFactory reporterFactory, SessionTrackerFactory trackerFactory) {
        this.sensorManager = sensorManager;
        this.session = session;
        this.reporter = reporterFactory.createReporter(session.getSubMapInfo(), session.getSettings());
        this.tracker = trackerFactory.createTracker(session.getSubMapInfo(), session.getSettings(), session);
        reporter.start3();
        tracker.start();
        sensorManager.addResultListener(scanListener);
        sensorManager.addSensorObserver(stepListener);
    }

    @Override
    public void stop() {
        sensorManager.removeResultListener(scanListener);
        sensorManager.removeSensorObserver(stepListener);
        tracker.stop();
        reporter.stop();
    }
}
