package com.sellaren.ips.internal.obfuscated;

/**
 * Update heading by integrating the heading rate only.
 */
public class GyroHeadingUpdater implements HeadingUpdater {

    private HeadingListener listener;
    /**
     * The heading starts at 0 radians and is relative to that start until external alignment.
     */
    private double heading;
    private HeadingUpdateTimeUtility filter;

    public GyroHeadingUpdater(SensorParams config) {
        filter = new HeadingUpdateTimeUtility(config);
    }

    /**
     * Not used by this updater.
     *
     * @param heading heading in radians.
     */
    @Override
    public void applyHeading(double heading) {
        // Pass
    }

    /**
     * Update the heading with the given heading rate.
     *
     * @param timestamp    timestamp of the update.
     * @param headingRate  Heading rate.
     * @param headingSigma time step over which the heading rate is applied.
     */
    @Override
    public void update(long timestamp, double headingRate, double headingSigma) {
        // headingSigma is used as the integration time step. There is no source correction, so
        // drift accumulates.
        integrate(headingSigma, headingRate);
        emitHeading(timestamp);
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
    }

    private void integrate(double dt, double measuredHeadingRate) {
        double actualHeadingRate = measuredHeadingRate;

        // Integrate the heading rate.
        heading += actualHeadingRate * dt;
        heading = normalize(heading);
    }

    private void emitHeading(long timestamp) {
        double outputHeading = heading % (2 * Math.PI);
        // shouldReport can suppress outputs, so listeners may see fewer headings than there are
        // updates.
        if (listener != null && filter.shouldReport(outputHeading, timestamp)) {
            listener.onHeading(outputHeading);
        }
    }

    private double normalize(double angle) {
        return AngleMath.normalizeAngle(angle);
    }


}
