/*
 * Tracks a pressure reading and its rate of change with a two-state Kalman filter, and reports
 * motion, speed classes and detected changes to one listener. Each sample goes through
 * processMeasurement: predictState and correctState build a candidate state, two CUSUM detectors
 * watch it, an optional re-run with inflated process noise replaces it, and only then is it
 * committed to state. updateSpeedState and notifyListener both read the committed state, so they
 * must run after the commit. The public static tuning fields are shared by every instance; the
 * detector settings are read at construction, the gates and boost scale on each call.
 */
package com.sellaren.ips.internal.obfuscated;

public class CusumPressureFilter implements VerticalFilter {

    private final String label = "PressureFilterWithCusum";

    private PressureFilterSettings settings;
    /**
     * Replaced with a fresh object on every sample after the first; the first sample only writes
     * its pressure in place.
     */
    FilterState state;
    private boolean hasData;
    private double measurementNoise;
    private double processNoise;
    /**
     * Null until the first sample; serves both as the first-sample flag and as the time reported
     * by getMotionInput.
     */
    private Double lastTimeSeconds;
    private SpeedState speedState;
    /**
     * Timestamp of the first sample; isAccepted measures its gate windows from here.
     */
    private Double startTimeSeconds;
    private TimeStamped lastMeasurement;
    private VerticalFilterListener listener;

    public static double cusumDrift = 0.5;
    public static double fastThreshold = 1.5;
    public static double boostedNoiseScale = 1000.0;
    public static double slowThreshold = 20.0;
    public static boolean gateOutliers = true;

    /**
     * Magnitude of the pressure change that PressureConversions gives for an altitude change of
     * 0.5, computed once when the class loads.
     */
    public static double velocityGate = Math.abs(PressureConversions.pressureDelta(0.5));
    public static double jumpGate = 5.0; // Threshold in seconds, after which a new measurement is allowed
    public static double slowJumpGate = 0.5; // Threshold in seconds, after which a new measurement is allowed with lower velocity

    private CusumDetector cusumFast;   // for Q-boosting
    private CusumDetector cusumSlow;   // for change notifications
    /**
     * Starts true and only ever flips to false, the first time isAccepted passes a motion input.
     */
    private boolean gateOpen;

    public CusumPressureFilter(PressureFilterSettings settings) {
        this.cusumFast = new CusumDetector(cusumDrift, fastThreshold);
        this.cusumSlow = new CusumDetector(cusumDrift, slowThreshold);
        this.gateOpen = true;

        this.settings = settings;
        this.hasData = false;

        this.state = new FilterState();
        this.state.cov00 = settings.initialP11;
        this.state.cov01 = settings.initialP12;
        this.state.cov11 = settings.initialP22;

        this.state.pressure = Double.NaN;
        this.state.velocity = 0.0;

        this.measurementNoise = settings.measurementNoise;
        this.processNoise = settings.processNoise;

        this.lastTimeSeconds = null;

        this.speedState = SpeedState.NONE;
        this.lastMeasurement = null;
    }

    /**
     * Constant-velocity prediction: pressure advances by dt * velocity, and noise enters scaled by
     * dt^4/4, dt^3/2 and dt^2. It returns a new object and leaves stateOld untouched, which lets
     * the boost path predict again from the same state. Example: dt = 1, noise = 1e-3 and zero
     * covariance give cov00 = 2.5e-4, cov01 = 5e-4, cov11 = 1e-3.
     */
    private static FilterState predictState(FilterState stateOld, double dt, double noise) {
        FilterState stateNew = new FilterState();
        stateNew.pressure = stateOld.pressure + dt * stateOld.velocity;
        stateNew.velocity = stateOld.velocity;
        stateNew.cov00 = stateOld.cov00 + 2 * dt * stateOld.cov01 + dt * dt * stateOld.cov11 + Math.pow(dt, 4) / 4.0 * noise;
        stateNew.cov01 = stateOld.cov01 + dt * stateOld.cov11 + Math.pow(dt, 3) / 2.0 * noise;
        stateNew.cov11 = stateOld.cov11 + dt * dt * noise;
        return stateNew;
    }

    /**
     * Only called from notifyListener, which runs from the second sample on, so startTimeSeconds
     * is set by then. While the gate is open, an input passes after more than jumpGate seconds, or
     * after more than slowJumpGate seconds with |velocity| below velocityGate; the first pass
     * closes the gate and every later input is accepted. Example with defaults: an input at 0.3 s
     * is dropped, one at 0.8 s with small velocity passes, and from then on nothing is dropped.
     */
    private boolean isAccepted(MotionInput motionInput) {
        double timeFromStartSeconds = motionInput.getTimeSeconds() - startTimeSeconds;
        boolean newValue = true;
        if (gateOpen) {
            newValue = timeFromStartSeconds > jumpGate || (timeFromStartSeconds > slowJumpGate && Math.abs(motionInput.getVelocity()) < velocityGate);
            gateOpen = !newValue;
        }
        return newValue;
    }

    /**
     * Measures pressure only: both gains are the first covariance column divided by cov00 + R, and
     * the innovation is stored on the result. Example: cov00 = 1, cov01 = 0, R = 0.01 gives gain0
     * = 1/1.01 ≈ 0.990, so pressure moves 99% toward the measurement and cov00 shrinks to about
     * 0.0099.
     */
    private static FilterState correctState(FilterState stateOld, double pressureMeasure, double R) {
        FilterState newSolution = new FilterState();
        newSolution.innovation = pressureMeasure - stateOld.pressure;
        double innovationVariance = stateOld.cov00 + R;

        double gain0HighSpeed = stateOld.cov00 / innovationVariance;
        double gain1HighSpeed = stateOld.cov01 / innovationVariance;

        newSolution.pressure = stateOld.pressure + gain0HighSpeed * newSolution.innovation;
        newSolution.velocity = stateOld.velocity + gain1HighSpeed * newSolution.innovation;

        newSolution.cov00 = (1 - gain0HighSpeed) * stateOld.cov00;
        newSolution.cov01 = (1 - gain0HighSpeed) * stateOld.cov01;
        newSolution.cov11 = -gain1HighSpeed * stateOld.cov01 + stateOld.cov11;
        return newSolution;
    }

    private void processMeasurement(TimeStamped measurement) {
        hasData = true;
        lastMeasurement = measurement;

        Double previousTime = lastTimeSeconds;
        lastTimeSeconds = measurement.getTimestampSeconds();
        // The first sample only seeds pressure and the gate start; velocity stays 0, and no
        // detector, speed update or listener call happens.
        if (previousTime == null) {
            this.state.pressure = measurement.getValue();
            startTimeSeconds = measurement.getTimestampSeconds();
            return;
        }

        double deltaTimeSeconds = lastTimeSeconds - previousTime;

        // standard predict + correct
        FilterState xNorm = predictState(state, deltaTimeSeconds, processNoise);
        FilterState xPlus = correctState(xNorm, measurement.getValue(), measurementNoise);

        // feed both CUSUMs with the unboosted correction
        cusumFast.update(xPlus);
        cusumSlow.update(xPlus);

        // notify the listener if the slow CUSUM triggered
        if (cusumSlow.isTriggered() && listener != null) {
            // Runs before any boost and before the speed state is refreshed, so the listener sees
            // the change before the matching speed callback.
            listener.onChangeDetected();
        }

        // optionally redo the update with boosted process noise
        boolean needBoost = settings.useQboosting && cusumFast.isTriggered();
        if (needBoost) {
            // re-run prediction and correction with boosted Q
            xNorm = predictState(state, deltaTimeSeconds, boostedNoiseScale * processNoise);
            xPlus = correctState(xNorm, measurement.getValue(), measurementNoise);
        }

        // commit
        state = xPlus;

        // Both calls read state, so they must follow the commit.
        updateSpeedState();
        notifyListener();

    }

    /**
     * The outlier gate only filters onMotionInput; speed and change callbacks are never gated, and
     * isAccepted runs only while a listener is set, so the gate cannot close without one.
     */
    private void notifyListener() {
        if (listener != null) {
            MotionInput motionInput = getMotionInput();
            if(!gateOutliers || isAccepted(motionInput)) {
                listener.onMotionInput(motionInput);
            }
        }
    }

    private void updateSpeedState() {
        // Update speed state based on filtered motion
        SpeedState prevState = speedState;

        // A large velocity variance alone forces NONE, whatever the velocity is.
        if (state.cov11 > settings.maxP22 || Math.abs(state.velocity) < settings.x2ChangedThreshold) {
            speedState = SpeedState.NONE;
        } else if (Math.abs(state.velocity) < settings.escalatorSpeedUpperThreshold) {
            speedState = SpeedState.ESCALATOR_SPEED;
        } else {
            speedState = SpeedState.ELEVATOR_SPEED;
        }

        // Only transitions are reported, never a repeat of the same state.
        if (listener != null && !speedState.equals(prevState)) {
            listener.onSpeedStateChanged(speedState);
        }
    }

    @Override
    public void setListener(VerticalFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void update(TimeStamped measurement) {
        processMeasurement(measurement);
    }

    @Override
    public boolean hasMeasurement() {
        return hasData;
    }

    @Override
    public SpeedState getSpeedState() {
        return speedState;
    }

    @Override
    public MotionInput getMotionInput() {
        // Null before the first sample; after just one, it returns the measured pressure with zero
        // velocity.
        if (lastTimeSeconds == null) return null;
        return new MotionInput(lastTimeSeconds, state.pressure, state.velocity, lastMeasurement.getValue());
    }

}
