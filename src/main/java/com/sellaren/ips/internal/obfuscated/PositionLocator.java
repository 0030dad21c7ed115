package com.sellaren.ips.internal.obfuscated;

/**
 * calculates the final position
 */
public interface PositionLocator extends BuildingMapView {
	/**
	 * Estimates the position based on the particles
	 */
	MapPosEstimate locate(ParticleFilter filter, double parallelLocationThreshold);

}
