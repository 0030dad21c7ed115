/*
 * Estimates pressure and its rate of change with a two-state Kalman filter and turns the velocity
 * into a motion phase and a speed class for one listener. update seeds the height on the first
 * sample, then each later sample runs kalmanUpdate, updatePhase and notifyMotion in that order,
 * because phase and speed logic read the freshly corrected velocity and cov11. updatePhase drives
 * a state machine over MotionPhase using fixed thresholds and the up/down hysteresis tracker, and
 * may rescale cov11 as a side effect. Positive velocity, meaning rising pressure, counts as a down
 * change and negative velocity as an up change.
 */
package com.sellaren.ips.internal.obfuscated;

public class KalmanVerticalFilter implements VerticalFilter {
    private KalmanSettings settings;

    // Kalman state
    private double height;
    private double velocity;
    private double cov00;
    private double cov01;
    private double cov11;
    private double processNoisePos;
    private double processNoiseVel;
    private double measurementNoise;
    private double innovation;
    private double innovationVariance;

    // Bookkeeping
    private Double lastTimeSeconds;
    private TimeStamped lastMeasurement;
    private boolean hasMeasurement;

    // Hysteresis (up/down motion switching)
    private boolean tracking;
    /**
     * Extremes start at the infinities, so the first updateHysteresis call sets both to the first
     * velocity.
     */
    private double runningMin;
    private double runningMax;

    // Phase / speed
    private MotionPhase phase;
    private SpeedState speedState;

    private VerticalFilterListener listener;

    public KalmanVerticalFilter(KalmanSettings settings) {
        this.settings = settings;
        this.hasMeasurement = false;

        // Kalman state init
        this.cov00 = settings.initialVariancePos;
        this.cov01 = settings.initialCovariance;
        this.cov11 = settings.initialVarianceVel;
        this.height = Double.NaN;
        this.velocity = 0.0;

        // Copy process/measurement noise into the filter
        this.measurementNoise = settings.measurementNoise;
        this.processNoisePos = settings.processNoisePos;
        this.processNoiseVel = settings.processNoiseVel;

        this.lastTimeSeconds = null;

        // Hysteresis init
        this.tracking = true;
        this.runningMin = Double.POSITIVE_INFINITY;
        this.runningMax = Double.NEGATIVE_INFINITY;

        // Phase init
        this.phase = MotionPhase.TRANSIENT_PHASE;
        // Because phase starts in TRANSIENT_PHASE, speedState stays NONE until the phase machine
        // leaves it.
        this.speedState = SpeedState.NONE;

        this.lastMeasurement = null;
    }

    // Tracks the running extremes of the velocity.
    // Returns 1 when the velocity falls below (max - hysteresis),
    // returns -1 when it rises above (min + hysteresis),
    // returns 0 otherwise.  Called with the velocity after the Kalman update.
    private int updateHysteresis(double velocity) {
        // Extremes are widened before the checks, so the sample that sets a new extreme can never
        // trigger. Example with hysteresis 0.002: velocities 0.010, 0.015, 0.012 give runningMax
        // 0.015, and 0.012 < 0.013 returns 1, restarts runningMin at 0.012 and clears tracking; a
        // later 0.015 > 0.014 then returns -1.
        if (velocity > runningMax) runningMax = velocity;
        if (velocity < runningMin) runningMin = velocity;

        // tracking flips on every non-zero return, so 1 and -1 always alternate with any number of
        // zeros between.
        if (tracking) {
            if (velocity < runningMax - settings.hysteresis) {
                // Confirmed transition: velocity has dropped below (max - hysteresis).
                runningMin = velocity;
                tracking = false;
                return 1;
            }
        } else {
            if (velocity > runningMin + settings.hysteresis) {
                // Confirmed transition: velocity has risen above (min + hysteresis).
                runningMax = velocity;
                tracking = true;
                return -1;
            }
        }
        return 0;
    }

    /**
     * Unlike CusumPressureFilter.predictState, the process noise terms are added as fixed amounts
     * per step, not scaled by deltaTimeSeconds. Example with defaults, cov00 = 1, cov01 = 0, cov11
     * = 0.02, dt = 1: predicted cov00 = 1.02, cov01 = 0.02, innovationVariance = 1.12, gain0 ≈
     * 0.911, gain1 ≈ 0.0179.
     */
    private void kalmanUpdate(double pressureMeasure, double deltaTimeSeconds) {
        // Predict (process noise on both states)
        double heightPredicted = height + velocity * deltaTimeSeconds;
        double cov00_predicted = cov00
                + 2 * deltaTimeSeconds * cov01
                + (deltaTimeSeconds * deltaTimeSeconds) * cov11
                + processNoisePos;
        double cov01_predicted = cov01 + deltaTimeSeconds * cov11;
        double cov11_predicted = cov11 + processNoiseVel;

        // Innovation
        innovation = pressureMeasure - heightPredicted;
        innovationVariance = cov00_predicted + measurementNoise;

        // Kalman gain
        double gain0 = cov00_predicted / innovationVariance;
        double gain1 = cov01_predicted / innovationVariance;

        // State update
        height = heightPredicted + gain0 * innovation;
        // The predicted velocity equals the old one, so the correction is applied to velocity
        // directly.
        velocity = velocity + gain1 * innovation;

        // Covariance update
        double gain0Inv = 1 - gain0;
        cov00 = cov00_predicted * gain0Inv;
        cov01 = gain0Inv * cov01_predicted;
        // All three lines read only the predicted locals, so their order does not matter.
        cov11 = -gain1 * cov01_predicted + cov11_predicted;
    }

    private void notifyMotion() {
        if (listener != null) {
            listener.onMotionInput(getMotionInput());
        }
    }

    /**
     * Called once per sample after kalmanUpdate; each call moves at most one step through the
     * phase machine.
     */
    private void updatePhase() {
        // Hysteresis is updated on every call, whatever the phase.
        int hysteresisPhase = updateHysteresis(velocity);

        switch (phase) {
            case UNCHANGED: {
                // Example with changeThreshold 0.012: velocity 0.02 enters
                // DOWN_CHANGE_IN_PROGRESS, -0.02 enters UP_CHANGE_IN_PROGRESS, 0.01 stays
                // UNCHANGED.
                if (velocity > settings.changeThreshold) {
                    phase = MotionPhase.DOWN_CHANGE_IN_PROGRESS;
                } else if (velocity < -settings.changeThreshold) {
                    phase = MotionPhase.UP_CHANGE_IN_PROGRESS;
                }
                break;
            }
            // The tracker is not reset on a phase change, so if tracking is already false when
            // this phase begins, a -1 must come before the 1 that ends it; the same holds mirrored
            // for UP_CHANGE_IN_PROGRESS.
            case DOWN_CHANGE_IN_PROGRESS: {
                if (hysteresisPhase == 1) phase = MotionPhase.DOWN_CHANGE_DETECTED;
                break;
            }
            case UP_CHANGE_IN_PROGRESS: {
                if (hysteresisPhase == -1) phase = MotionPhase.UP_CHANGE_DETECTED;
                break;
            }
            case DOWN_CHANGE_DETECTED: {
                // DETECTED phases last exactly one sample; the cov11 scaling then feeds the next
                // prediction, and with settleScale at 1.0 it leaves cov11 unchanged.
                phase = MotionPhase.TRANSIENT_PHASE;
                cov11 = settings.settleScale * cov11;
                break;
            }
            case UP_CHANGE_DETECTED: {
                phase = MotionPhase.TRANSIENT_PHASE;
                cov11 = settings.settleScale * cov11;
                break;
            }
            case TRANSIENT_PHASE: {
                // Leave the transient phase once the velocity variance has
                // converged and the velocity lies within the stable band.
                if (cov11 < settings.settleVarianceLimit
                        && -settings.stableBand < velocity
                        && velocity < settings.stableBand) {
                    phase = MotionPhase.UNCHANGED;
                }
                break;
            }
        }

        // Compute speed state
        SpeedState prevSpeed = speedState;
        // Speed is reported only while a change is in progress or just detected; TRANSIENT_PHASE
        // and UNCHANGED always give NONE. Example: DOWN_CHANGE_IN_PROGRESS with velocity 0.03
        // gives ESCALATOR_SPEED, with 0.06 ELEVATOR_SPEED.
        if (phase.equals(MotionPhase.TRANSIENT_PHASE) || phase.equals(MotionPhase.UNCHANGED)
                || Math.abs(velocity) < settings.changeThreshold) {
            speedState = SpeedState.NONE;
        } else if (Math.abs(velocity) < settings.escalatorThreshold) {
            speedState = SpeedState.ESCALATOR_SPEED;
        } else {
            speedState = SpeedState.ELEVATOR_SPEED;
        }

        // Fires only on a speed transition; phase changes alone are never reported.
        if (listener != null && !speedState.equals(prevSpeed)) {
            listener.onSpeedStateChanged(speedState);
        }
    }

    @Override
    public void setListener(VerticalFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void update(TimeStamped measurement) {
        hasMeasurement = true;
        lastMeasurement = measurement;

        Double previousTime = lastTimeSeconds;
        lastTimeSeconds = measurement.getTimestampSeconds();

        if (previousTime == null) {
            // First measurement: initialize position, velocity stays 0
            height = measurement.getValue();
            // Returning here skips updatePhase and notifyMotion, so no callback fires for the
            // first sample and the phase stays TRANSIENT_PHASE.
            return;
        }

        double deltaTimeSeconds = lastTimeSeconds - previousTime;

        // updatePhase needs the corrected velocity and cov11, and notifyMotion then reports the
        // state after any cov11 rescale.
        kalmanUpdate(measurement.getValue(), deltaTimeSeconds);
        updatePhase();
        notifyMotion();
    }

    @Override
    public boolean hasMeasurement() {
        return hasMeasurement;
    }

    @Override
    public SpeedState getSpeedState() {
        return speedState;
    }

    @Override
    public MotionInput getMotionInput() {
        // Null until the first sample.
        if (lastTimeSeconds == null) return null;
        return new MotionInput(lastTimeSeconds, height, velocity, lastMeasurement.getValue());
    }
}
