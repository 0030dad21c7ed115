/*
 * Contract for changing one particle given the latest MotionInput.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ParticleUpdater {
    void apply(Particle particle, MotionInput motion);
}
