/*
 * The constructor builds the reporter and tracker from the session's sub-map info and settings,
 * starts both, and subscribes a step listener, so the engine is live once built. stop undoes these
 * steps in reverse order. Scan results go to the tracker and location updates to the reporter,
 * each paired with the sensor manager's last event; the remaining callbacks do nothing.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Reports a positioning session: the session tracker (device session and beacon observations)
 * gets each BLE scan result with the session's location, the location reporter each location and
 * a flush on every native step. Both start when the engine is created and stop with it.
 */
public final class DefaultSensorEngine implements SensorEngine {
    private final SensorManagerFacade sensorManager;
    private final PositioningSession session;
    private final LocationReporter reporter;
    private final SessionTracker tracker;

    /**
     * Every update this listener receives flushes the reporter, whatever the step count.
     */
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
        // The start order is reporter, then tracker, then the step subscription, so no flush
        // reaches a reporter that has not started.
        reporter.start();
        tracker.start();
        sensorManager.addSensorObserver(stepListener);
    }

    @Override
    public void onResult(Copyable scan) {
        SlCoordinate3D location = session.getLocation();
        AppState2 state = sensorManager.getLastEvent();
        // A scan is skipped when the session has no location yet or the sensor manager has no
        // event, so the tracker never receives partial input.
        if (location != null && state != null) {
            tracker.onLocation(scan, location, session.getPose(), state);
        }
    }

    @Override
    public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus,
                                 AvailabilityState locationAvailability, double heading, MovementType motionType,
                                 LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        // Only location, accuracy, heading, status and filter status reach the reporter. The last
        // event is passed without the null check that onResult makes.
        reporter.addLocation(location, accuracy, heading, status, navFilterStatus, sensorManager.getLastEvent());
    }

    @Override
    public void setSettings(Settings settings) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onHeadingChanged(double heading) {
    }

    @Override
    public void onMotionType(MovementType motionType) {
    }

    @Override
    public void onNavFilterEstimate(NavHeadingEstimate navHeadingEstimate) {
    }

    @Override
    public void stop() {
        // Unsubscribing first stops flushes before the reporter stops; the tracker and then the
        // reporter stop, the reverse of their start order.
        sensorManager.removeSensorObserver(stepListener);
        tracker.stop();
        reporter.stop();
    }
}
