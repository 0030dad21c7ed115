package com.sellaren.ips.internal.obfuscated;

/**
 * Configuration for {@link KalmanVerticalFilter}.
 *
 * Every field has an inline default, so only override what you need.
 */
public class KalmanSettings {

    /** Initial position variance. */
    public double initialVariancePos = 1.0e0;

    /** Initial position-velocity covariance. */
    public double initialCovariance = 0.0e0;

    /** Initial velocity variance. Corresponds to cov11 at startup. */
    public double initialVarianceVel = 2.0e-2;

    /** Barometer measurement noise. */
    public double measurementNoise = 1.0e-1;

    /** Position process noise — increases uncertainty in position each update. */
    public double processNoisePos = 0.0e0;

    /** Velocity process noise — increases uncertainty in velocity each update. */
    public double processNoiseVel = 1.0e-6;

    /**
     * Factor applied to cov11 when a change is detected.
     */
    public double settleScale = 1.0e0;

    /**
     * cov11 must be below this before the filter leaves the transient phase.
     */
    public double settleVarianceLimit = 1.0e-3;

    /**
     * Minimum |velocity| to enter a transition state.
     */
    public double changeThreshold = 1.2e-2;

    /**
     * |velocity| threshold for the "stable" exit condition.
     */
    public double stableBand = 5.0e-3;

    /**
     * |velocity| above this → ELEVATOR_SPEED (below → ESCALATOR_SPEED).
     */
    public double escalatorThreshold = 5.0e-2;

    /**
     * Hysteresis band for confirming a direction change in the smoothed
     * velocity.  A change is confirmed once the velocity moves back from its
     * running maximum or minimum by more than this value.
     */
    public double hysteresis = 2.0e-3;
}
