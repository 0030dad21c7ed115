package com.sellaren.ips.internal.obfuscated;

/**
 * Heading updater that only passes applied headings on to its listener.
 */
public class PassthroughHeadingUpdater implements HeadingUpdater {
    private HeadingListener listener;

    /**
     * Passes the heading on to the listener.
     *
     * @param heading heading in radians.
     */
    @Override
    public void applyHeading(double heading) {
        // Headings pass through unchanged, and without any rate limiting; with no listener they
        // are dropped.
        if (listener != null) {
            listener.onHeading(heading);
        }
    }

    /**
     * Not used by this updater.
     *
     * @param timestamp    timestamp of the update.
     * @param headingRate  Heading rate.
     * @param headingSigma time step over which the heading rate is applied.
     */
    @Override
    public void update(long timestamp, double headingRate, double headingSigma) {
        // pass
    }

    /**
     * Set the listener that will receive heading updates.
     *
     * @param listener the listener to set.
     */
    @Override
    public void setHeadingListener(HeadingListener listener) {
        this.listener = listener;
    }

    /**
     * Not used by this updater.
     *
     * @param source the source to set.
     */
    @Override
    public void setHeadingSource(HeadingSource2 source) {
        // pass
    }
}
