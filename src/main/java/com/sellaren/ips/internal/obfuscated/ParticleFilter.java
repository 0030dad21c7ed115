/*
 * Particle filter contract. It exposes particles by index, as a list, and through weight and
 * position arrays. It accepts odometry, motion model and motion input updates, and reweights per
 * step. Its weights can be set, normalized or cleared, and another filter's contents can be copied
 * in.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface ParticleFilter {
    double computeLikelihood(LinkType radioType, LinkTypeResolver linkTypeResolver);

    int getParticleCount();

    Particle getParticle(int i);

    void applyOdometry(double distance, double headingInRad);

    void applyMotionModel(double distance, double heading, Step currentStep, boolean motionDeducedByInertialDetector);

    void setStateListener(RadioTimeDiff stateListener);

    void copyFrom(ParticleFilter other);

    void applyMotionInput(MotionInput odometry);

    void setMotionModel(Step motionModel);

    void reweight(Step currentStep, double varianceScale, boolean skipLocalWeighting);

    void setWeights(double[] weights);

    List<? extends Particle> getParticles();

    double[] getWeights();

    void normalize();

    void clear();

    LinkId getEstimate();

    Point2 getSettings();

    List<NetPosition> getPositions();
}
