/*
 * Inserts a random branch ahead of the heading-weighted link choice at every node crossing. The
 * rest of move and crossNode is inherited unchanged.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Like {@link HeadingDependentSimulation}, but at each node crossing the next link is, with the
 * jump probability of the settings ({@link NavSettings#getJumpProbabilityWeight()}), drawn
 * uniformly among the node's links regardless of heading, so particles can follow turns the
 * heading does not show.
 */
public class HeadingAndJumpDependentSimulation extends HeadingDependentSimulation {

    public HeadingAndJumpDependentSimulation(NetworkMapApi networkMap, NavSettings settings) {
        super(networkMap, settings);
    }

    @Override
    protected NetworkLink chooseNextLink(NetPosition position, OrderedInt node, double heading) {
        // With a weight of 0.25, a draw of 0.1 jumps, while a draw of 0.6 falls through to the
        // heading choice. If the uniform pick is the link the position is already on, crossNode
        // treats it as a dead end.
        if (RandomUtil.nextDouble() < settings.getJumpProbabilityWeight()) {
            java.util.List<NetworkLink> links = networkMap.getLinks(node, false);
            // When the node returns no links, the code falls back to the heading-based choice
            // instead of indexing an empty list.
            if (!links.isEmpty()) {
                return links.get(RandomUtil.nextInt(links.size()));
            }
        }
        return super.chooseNextLink(position, node, heading);
    }
}
