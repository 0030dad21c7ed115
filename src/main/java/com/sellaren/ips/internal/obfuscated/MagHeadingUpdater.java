package com.sellaren.ips.internal.obfuscated;

/**
 * Integrates the heading rate and, when a heading source is set, pulls the heading
 * slowly toward the source heading.
 */
public class MagHeadingUpdater implements HeadingUpdater {

    private HeadingListener listener;
    private HeadingSource2 source;
    private double heading;
    private HeadingUpdateTimeUtility filter;

    public MagHeadingUpdater(SensorParams config) {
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


    private Double readSource() {
        if (source == null) {
            return null;
        }
        // Source heading, turned by half a turn when it points away from the current heading
        double angle = source.getHeading();
        // The result lies in [-π, π). When the source points within ±90° of the current heading,
        // the result is angle + π, shifted into the range, which is the opposite direction.
        // Otherwise it is angle itself, wrapped.
        return (Math.cos(heading - angle) > 0.0 ? angle + Math.PI : angle + 2 * Math.PI) % (2 * Math.PI) - Math.PI;
    }

    private void integrate(double dt, double measuredHeadingRate) {
        double actualHeadingRate = measuredHeadingRate;

        // Integrate the heading rate.
        heading += actualHeadingRate * dt;
        heading = normalize(heading);
    }

    private void emitHeading(long timestamp) {
        // heading is already normalized, so the modulo only matters if normalize returns a value
        // outside ±2π.
        double outputHeading = heading % (2 * Math.PI);
        if (listener != null && filter.shouldReport(outputHeading, timestamp)) {
            listener.onHeading(outputHeading);
        }
    }

    private double normalize(double angle) {
        return AngleMath.normalizeAngle(angle);
    }

    private void correct(double dt) {
        if (source == null) {
            return;
        }

        Double headingSensorValue = readSource();

        if (headingSensorValue == null) {
            return;
        }
        double diff = normalize(headingSensorValue - heading);

        // Turn toward the source heading at 2.5 degrees per time unit
        double headingAdjustment = MagHeadingUpdater.sign(diff) * 2.5 / 180.0 * Math.PI;

        heading += headingAdjustment * dt;
        heading = normalize(heading);
    }

    private static double sign(Double value) {
        // Zero maps to -1, not 0.
        return value > 0 ? 1.0 : -1.0;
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
        // Order matters: the rate is integrated first, then the correction is applied, then the
        // heading is reported. The parameter named headingSigma is used as the time step.
        integrate(headingSigma, headingRate);
        correct(headingSigma);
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
     * Set the heading source for the updater.
     *
     * @param source the source to set.
     */
    @Override
    public void setHeadingSource(HeadingSource2 source) {
        this.source = source;
    }
}
