package com.sellaren.ips.internal.obfuscated;

/**
 * Moves a position along the network: along its link in the direction closest to the heading,
 * and on to further links where it passes a node.
 */
public interface ParticleSimulation {

    /**
     * @param position moved in place
     * @param distance metres to move, not negative
     * @param heading  heading of the motion in the map's frame, radians
     */
    void move(NetPosition position, double distance, double heading);
}
