package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Implementations may keep state between calls, so each scan should be passed once, in time order.
 */
public interface RejectionFilter {
    /**
     * Filters out invalid scans.
     *
     * @param positionFixes list of scans to be filtered.
     * @return remaining valid scans.
     */
    List<PositionFix> filter(List<? extends PositionFix> positionFixes);
}
