package com.sellaren.ips.internal.obfuscated;

/**
 * Receives navigation updates: position, heading, heading estimate and movement type.
 */
public interface NavigationListener {

    /**
     * Called when the position changes.
     *
     * @param position position coordinate
     * @param ts       timestamp
     * @param status   location status
     * @param src      position source
     * @param sigmaXY  availability state
     * @param sigmaZ   position variability
     */
    void onUpdate(SlCoordinate3D position, double ts, LocationStatus status,
                  PositioningSource src, AvailabilityState sigmaXY, PositionVariability sigmaZ);

    /** Called when the heading changes. */
    void setHeading(double radians);

    /**
     * Called when the heading estimate has been updated.
     *
     * @param heading heading estimate
     */
    void setMeasurement(NavHeadingEstimate heading);

    /** Called when the movement type has been determined. */
    void setMotionType(MovementType type);
}
