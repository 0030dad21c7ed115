package com.sellaren.ips.internal.obfuscated;

/**
 * Motion model of the particles: how a particle moves on a step, on odometry and over time, and
 * how a step reweights it.
 */
public interface Dynamics {

    /** Moves the particle by a step of the given length in the given (world) heading. */
    void applyMotionModel(Particle particle, double stepLength, double heading, Step step, boolean firstStepAfterLongBreak);

    /** Moves the particle by the given distance in the given (world) heading. */
    void applyOdometry(Particle particle, double distance, double heading);

    /** Spreads the particle by the distance a walker may have covered in the elapsed time. */
    void applyTimeDiff(Particle particle, RadioTimeDiff timeDiff);

    /** Scales the particle's weight by how well the step heading fits its link. */
    void reweight(Particle particle, Step step, double varianceScale, boolean firstStepAfterLongBreak);
}
