/*
 * Implements LogEventSink by turning each call into a record and passing it to the log listener's
 * onEvent. Each record is stamped with a LogRecordTime that logRecordTimeProvider returns at the
 * moment of the call, so record times follow call order rather than any time carried in the
 * arguments.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class LocationLogger implements LogEventSink {
    private final Listener log;
    private final Callback<LogRecordTime> logRecordTimeProvider;

    public LocationLogger(Listener listener, Callback<? extends LogRecordTime> callback) {
        Intrinsics.checkNotNullParameter(listener, "log");
        Intrinsics.checkNotNullParameter(callback, "logRecordTimeProvider");
        this.log = listener;
        // The cast only narrows the wildcard type; this class calls the callback solely to read a
        // LogRecordTime from it.
        this.logRecordTimeProvider = (Callback<LogRecordTime>) callback;
    }

    @Override
    public void logTransitionDiff(double d) {
        // The transition difference is logged as an AndroidMotionSensorHeadingRecord that carries
        // the raw value d.
        this.log.onEvent((PositioningEvent) new AndroidMotionSensorHeadingRecord(this.logRecordTimeProvider.invoke(), d));
    }

    @Override
    public void logHeadingEstimate(HeadingSwitcherEstimate headingSwitcherEstimate) {
        Intrinsics.checkNotNullParameter(headingSwitcherEstimate, "headingEstimate");
        this.log.onEvent((PositioningEvent) new AndroidHeadingSwitcherRecord(this.logRecordTimeProvider.invoke(), headingSwitcherEstimate));
    }

    @Override
    public void logNavFilterEstimate(NavHeadingEstimate navHeadingEstimate) {
        Intrinsics.checkNotNullParameter(navHeadingEstimate, "navFilterHeadingEstimate");
        this.log.onEvent((PositioningEvent) new AndroidNavFilterHeadingRecord(this.logRecordTimeProvider.invoke(), navHeadingEstimate));
    }

    @Override
    public void logLocation(SlCoordinate3D slCoordinate3D, double d, LocationStatus locationStatus, PositioningSource positioningSource, AvailabilityState availabilityState, double d2, MovementType movementType, LocationSource2 locationSource2, PositionVariability positionVariability) {
        // Every object argument is required, and a null one throws before any event is emitted.
        Intrinsics.checkNotNullParameter(slCoordinate3D, "location");
        Intrinsics.checkNotNullParameter(locationStatus, "status");
        Intrinsics.checkNotNullParameter(positioningSource, "navFilterStatus");
        Intrinsics.checkNotNullParameter(availabilityState, "locationAvailability");
        Intrinsics.checkNotNullParameter(movementType, "motionType");
        Intrinsics.checkNotNullParameter(locationSource2, "locationSource");
        Intrinsics.checkNotNullParameter(positionVariability, "positionVariabilityState");
        // One call produces two events, the location record followed by the position variability
        // record. Each asks the provider for its own time, so the two stamps may differ.
        this.log.onEvent((PositioningEvent) new AndroidNavLocation(this.logRecordTimeProvider.invoke(), slCoordinate3D, Double.valueOf(d), Double.valueOf(d2), locationStatus, positioningSource, movementType, availabilityState));
        this.log.onEvent((PositioningEvent) new AndroidPositionVariabilityStateRecord(this.logRecordTimeProvider.invoke(), positionVariability));
    }

    @Override
    public void logMotionType(MovementType movementType) {
        Intrinsics.checkNotNullParameter(movementType, "motionType");
        this.log.onEvent((PositioningEvent) new AndroidMotionStateRecord(this.logRecordTimeProvider.invoke(), movementType));
    }
}
