package com.sellaren.ips.internal.obfuscated;

/**
 * This class represents a device heading source.
 */
public interface HeadingSource2 {

    /**
     * Get heading for the current device pose.
     *
     * @return the heading.
     */
    double getHeading();
}
