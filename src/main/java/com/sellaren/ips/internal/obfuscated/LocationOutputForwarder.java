/*
 * Sends heading estimates, nav-filter estimates, location updates, motion types and raw headings
 * to a LogEventSink, one sink call per callback. Settings, heading-change and refresh callbacks
 * are not logged. They go to the LocationOutput.Defaults helpers, which pass them to
 * PositioningSettingsHandler.DefaultMethods.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class LocationOutputForwarder implements LocationOutput {
    private final LogEventSink outputStateLogger;

    /**
     * Rejects a null sink at construction, so later callbacks can use it without a check.
     */
    public LocationOutputForwarder(LogEventSink outputStateLogger) {
        Intrinsics.checkNotNullParameter(outputStateLogger, "outputStateLogger");
        this.outputStateLogger = outputStateLogger;
    }

    @Override
    public void onHeading(double deg) {
        // The degree value reaches the sink unchanged, with no range check or normalisation.
        this.outputStateLogger.logTransitionDiff(deg);
    }

    /**
     * Timed headings, with their timestamp and standard deviation, are accepted and discarded, and
     * nothing reaches the sink.
     */
    @Override
    public void onTimedHeading(long millis, double value, double stdDev) {
    }

    @Override
    public void onHeadingEstimate(HeadingSwitcherEstimate headingEstimate) {
        Intrinsics.checkNotNullParameter(headingEstimate, "headingEstimate");
        this.outputStateLogger.logHeadingEstimate(headingEstimate);
    }

    @Override
    public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        this.outputStateLogger.logNavFilterEstimate(navFilterHeadingEstimate);
    }

    @Override
    public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double speed, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        // Every reference argument is checked before the single sink call, so a null throws and
        // nothing is logged. Accuracy and speed are primitives and pass through unchecked.
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(navFilterStatus, "navFilterStatus");
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        this.outputStateLogger.logLocation(location, accuracy, status, navFilterStatus, locationAvailability, speed, motionType, locationSource, positionVariabilityState);
    }

    @Override
    public void onMotionType(MovementType motionType) {
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        this.outputStateLogger.logMotionType(motionType);
    }

    @Override
    public void setSettings(Settings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        // The cast only selects the LocationOutput view. The settings end up in
        // PositioningSettingsHandler.DefaultMethods.setSettings.
        LocationOutput.Defaults.applyDefaultSettings((LocationOutput)this, settings);
    }

    @Override
    public void onHeadingChanged(double heading) {
        // Heading changes are not logged, unlike onHeading; they go to DefaultMethods.setHeading.
        LocationOutput.Defaults.applyDefaultValue((LocationOutput)this, heading);
    }

    @Override
    public void refresh() {
        LocationOutput.Defaults.applyDefault((LocationOutput)this);
    }
}
