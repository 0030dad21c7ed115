/*
 * Per-radio levels: a link's peak, the level at a position, and covered links.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.BitSet;

public interface RadioLevels {
    double getMaxLevel(int linkId);

    double getLevelAt(LinkId linkId, double distance, boolean ignoreErrorLevels);

    BitSet getLinks();
}
