/*
 * Advances a particle position through the network graph. move shifts the distance along the
 * current link by the signed step, then hands each node the position has passed to crossNode until
 * no node is reported. crossNode asks chooseNextLink for the following link. It then either moves
 * the position onto that link or, in subclasses that stop at dead ends, clamps it. The motion
 * heading given to move is reused for every crossing in that move.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Moves along the current link in the direction (forward or back) closest to the heading. Where
 * the position passes a node, the next link is drawn with weights that fall off with the
 * difference between its heading and the motion heading; the link just left is avoided unless it
 * is the only one, in which case the position turns back at the dead end.
 */
public class HeadingDependentSimulation implements ParticleSimulation {
    /** Bound on the links crossed by one move. */
    static final int MAX_CROSSINGS = 100;

    protected final NetworkMapApi networkMap;
    protected final NavSettings settings;

    public HeadingDependentSimulation(NetworkMapApi networkMap, NavSettings settings) {
        this.networkMap = networkMap;
        this.settings = settings;
    }

    @Override
    public void move(NetPosition position, double distance, double heading) {
        NetworkLink link = networkMap.getLink(position.getLinkId());
        // The sign chooses forward or back along the link. For example, at distance 5 on the link,
        // a step of 3 with a sign of -1 gives 2.
        int direction = NetworkMapImpl.angleSign(link.getHeading(), heading);
        position.setDistance(position.getDistance() + direction * distance);
        OrderedInt node;
        int crossings = 0;
        // The loop ends once getNearestNode returns null for the updated position.
        while ((node = networkMap.getNearestNode(position)) != null) {
            // After 100 crossings in one move, the position is clamped to its current link instead
            // of crossing again.
            if (++crossings > MAX_CROSSINGS) {
                networkMap.clampToLink(position);
                return;
            }
            crossNode(position, node, heading);
        }
    }

    /** Moves a position that has passed the node onto the next link. */
    protected void crossNode(NetPosition position, OrderedInt node, double heading) {
        NetworkLink next = chooseNextLink(position, node, heading);
        // Getting the current link back, as the JsonException fallback also returns, counts as a
        // dead end.
        boolean deadEnd = next.getLinkId().equals(position.getLinkId());
        if (deadEnd && stopsAtDeadEnds()) {
            networkMap.clampToLink(position);
            return;
        }
        networkMap.moveToLinkBounded(position, next.getLinkId(), false, false);
    }

    protected NetworkLink chooseNextLink(NetPosition position, OrderedInt node, double heading) {
        try {
            return networkMap.chooseLink(node, heading, settings, false, position.getLinkId(), true);
        } catch (JsonException e) {
            // A node without enabled links: the position stays on its link.
            return networkMap.getLink(position.getLinkId());
        }
    }

    /** Whether a position that reaches a dead end stops there rather than turning back. */
    protected boolean stopsAtDeadEnds() {
        return false;
    }
}
