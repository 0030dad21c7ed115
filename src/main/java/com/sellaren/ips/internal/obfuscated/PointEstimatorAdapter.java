/*
 * Adapts a particle set to ScanSource by asking the network map to locate it, passing the heading
 * in NED radians.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The position estimate of a particle set: the weighted mean of the particles on the network map.
 */
public final class PointEstimatorAdapter implements ScanSource {
    private final ParticleFilter particleSet;
    private final NetworkMapApi networkMap;

    public PointEstimatorAdapter(ParticleFilter particleSet, NetworkMapApi networkMap) {
        this.particleSet = particleSet;
        this.networkMap = networkMap;
    }

    @Override
    public MapPosEstimate estimate(NavHeadingEstimate heading) {
        return networkMap.locate(particleSet, heading.getHeadingNedInRad());
    }

    @Override
    public MapPosEstimate getSample(NavHeadingEstimate heading) {
        // Returns the same value as estimate; no separate sample is drawn.
        return estimate(heading);
    }
}
