package com.sellaren.ips.internal.obfuscated;

/**
 * Source of the current position estimate of a navigation filter.
 */
public interface ScanSource {

    /** The position estimate for the given heading. */
    MapPosEstimate estimate(NavHeadingEstimate heading);

    /** A fresh position estimate for the given heading. */
    MapPosEstimate getSample(NavHeadingEstimate heading);
}
