package com.sellaren.ips.internal.obfuscated;

/**
 * Common interface for heading update implementations.
 */
public interface HeadingUpdater {
    /**
     * Apply a heading update.
     *
     * @param heading heading in radians.
     */
    void applyHeading(double heading);

    /**
     * Update the heading with the given heading rate.
     *
     * @param timestamp    timestamp of the update.
     * @param headingRate  Heading rate.
     * @param headingSigma time step over which the heading rate is applied.
     */
    void update(long timestamp, double headingRate, double headingSigma);

    /**
     * Set the listener that will receive heading updates.
     *
     * @param listener the listener to set.
     */
    void setHeadingListener(HeadingListener listener);

    /**
     * Set the heading source for the updater.
     *
     * @param source the source to set.
     */
    void setHeadingSource(HeadingSource2 source);
}
