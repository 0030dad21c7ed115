package com.sellaren.ips.internal.obfuscated;

/**
 * Weights how well a measured height difference fits a network link.
 */
public interface LinkPenalty {
    /**
     * <b>Penalty function</b><br>
     * @param link the network link to compute penalty. Here we use the heightSign from the link.
     * @param measHeightDiff the estimated height difference between the two link nodes of the link.
     * @return the penalty
     */
    double penalty(NetworkLink link, double measHeightDiff);
}
