/*
 * Pairs a particle set with the network map as a MotionModel; the constructor only stores both
 * references.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The location hypotheses of a particle set on the network map.
 */
public final class HypothesesEstimatorAdapter implements MotionModel {
    private final ParticleFilter particleSet;
    private final NetworkMapApi networkMap;

    public HypothesesEstimatorAdapter(ParticleFilter particleSet, NetworkMapApi networkMap) {
        this.particleSet = particleSet;
        this.networkMap = networkMap;
    }
}
