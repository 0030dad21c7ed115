package com.sellaren.ips.internal.obfuscated;

public final class LocationOutputForwarder implements LocationOutput {
    private final LogEventSink outputStateLogger;

    /**
     * Every output callback in this class is written to this sink.
     */
    public LocationOutputForwarder(LogEventSink outputStateLogger) {
        bup.b(outputStateLogger, "outputStateLogger");
        this.outputStateLogger = outputStateLogger;
    }

    @Override
    public void onHeading(double deg) {
        this.outputStateLogger.logTransitionDiff(deg);
    }

    /**
     * Timed headings are deliberately not logged.
     */
    @Override
    public void onTimedHeading(long millis, double value, double stdDev) {
    }

    @Override
    public void onHeadingEstimate(HeadingSwitcherEstimate headingEstimate) {
        bup.b(headingEstimate, "headingEstimate");
        this.outputStateLogger.logHeadingEstimate(headingEstimate);
    }

    @Override
    public void setHeadingEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        bup.b(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        this.outputStateLogger.logNavFilterEstimate(navFilterHeadingEstimate);
    }

    /**
     * Every enum argument is checked for null before logging; only the doubles are passed
     * unchecked.
     */
    @Override
    public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double speed, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        bup.b(location, "location");
        bup.b(status, "status");
        bup.b(navFilterStatus, "navFilterStatus");
        bup.b(locationAvailability, "locationAvailability");
        bup.b(motionType, "motionType");
        bup.b(locationSource, "locationSource");
        bup.b(positionVariabilityState, "positionVariabilityState");
        this.outputStateLogger.logLocation(location, accuracy, status, navFilterStatus, locationAvailability, speed, motionType, locationSource, positionVariabilityState);
    }

    @Override
    public void onMotionType(MovementType motionType) {
        bup.b(motionType, "motionType");
        this.outputStateLogger.logMotionType(motionType);
    }

    /**
     * The settings are not logged; they are passed on to the interface default behaviour.
     */
    @Override
    public void setSettings(Settings settings) {
        bup.b(settings, "settings");
        LocationOutput.Defaults.applyDefaultSettings((LocationOutput)this, settings);
    }

    @Override
    public void onHeadingChanged(double heading) {
        LocationOutput.Defaults.applyDefaultValue((LocationOutput)this, heading);
    }

    @Override
    public void applyDefault() {
        LocationOutput.Defaults.applyDefault((LocationOutput)this);
    }
}
