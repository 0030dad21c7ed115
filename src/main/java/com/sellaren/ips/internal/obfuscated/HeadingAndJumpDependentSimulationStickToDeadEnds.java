/*
 * Changes only the dead-end rule of the jump simulation. crossNode clamps the position to its
 * current link whenever the chosen next link is the one it is already on.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Like {@link HeadingAndJumpDependentSimulation}, but a position that reaches a dead end stays at
 * its end instead of turning back.
 */
public class HeadingAndJumpDependentSimulationStickToDeadEnds extends HeadingAndJumpDependentSimulation {

    public HeadingAndJumpDependentSimulationStickToDeadEnds(NetworkMapApi networkMap, NavSettings settings) {
        super(networkMap, settings);
    }

    @Override
    protected boolean stopsAtDeadEnds() {
        return true;
    }
}
