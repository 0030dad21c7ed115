/*
 * Reweights a particle by how well the vertical motion fits the link it sits on: the link is
 * looked up in the network map, the motion velocity is turned into a height difference, and the
 * LinkPenalty result multiplies the particle weight.
 */
package com.sellaren.ips.internal.obfuscated;

public class NetworkParticleUpdater implements ParticleUpdater {

    private NetworkMapApi networkMap;
    private LinkPenalty penalty;

    public NetworkParticleUpdater(NetworkMapApi networkMap, LinkPenalty penalty) {
        this.networkMap = networkMap;
        this.penalty = penalty;
    }

    private double computePenalty(NetworkLink link, MotionInput motion) {
        // altitudeDelta flips the sign, so rising pressure gives a negative height difference.
        double motionHeightDiff = PressureConversions.altitudeDelta(motion.getVelocity());
        // Penalty function
        double penaltyVal = penalty.penalty(link, motionHeightDiff);
        return penaltyVal;
    }

    @Override
    public void apply(Particle particle, MotionInput motion) {
        NetPosition position = particle.getPosition();
        NetworkLink link = networkMap.getLink(position.getLinkId());
        double penaltyVal = computePenalty(link, motion);
        particle.scaleWeight(penaltyVal);
    }
}
