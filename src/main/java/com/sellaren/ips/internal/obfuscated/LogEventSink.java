package com.sellaren.ips.internal.obfuscated;

/**
 * Writes positioning events to a log; each call becomes one or more timestamped records.
 */
public interface LogEventSink {
    void logHeadingEstimate(HeadingSwitcherEstimate headingSwitcherEstimate);

    void logLocation(SlCoordinate3D slCoordinate3D, double d, LocationStatus locationStatus, PositioningSource positioningSource, AvailabilityState availabilityState, double d2, MovementType movementType, LocationSource2 locationSource2, PositionVariability positionVariability);

    void logMotionType(MovementType movementType);

    void logNavFilterEstimate(NavHeadingEstimate navHeadingEstimate);

    void logTransitionDiff(double d);
}
