/*
 * Passes navigation-filter output to a sensor manager. Each location update forwards only its
 * availability and position variability, and new settings are registered as an extended listener.
 * Heading estimates, motion types, heading changes and refreshes go to the NavFilterListener
 * defaults instead.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class SensorForwarder implements NavFilterListener {

    /**
     * Fixed at construction; every forwarded sample and setting goes to this one manager.
     */
    private final SensorManagerFacade sensorManager;

    public SensorForwarder(SensorManagerFacade sensorManager) {
        Intrinsics.checkNotNullParameter(sensorManager, "sensorManager");
        this.sensorManager = sensorManager;
    }

    @Override
    public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        NavFilterListener.Defaults.onNavFilterHeadingEstimate(this, navFilterHeadingEstimate);
    }

    @Override
    public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double confidence, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(navFilterStatus, "navFilterStatus");
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        // The sensor manager sees every update, with no availability filtering here.
        sensorManager.onSample(locationAvailability, positionVariabilityState);
    }

    @Override
    public void onMotionType(MovementType motionType) {
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        NavFilterListener.Defaults.onMotionType(this, motionType);
    }

    @Override
    public void setSettings(Settings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        // Settings must be an ExtendedSensorData; any other implementation fails with
        // ClassCastException.
        sensorManager.addExtendedListener((ExtendedSensorData)settings);
    }

    @Override
    public void onHeadingChanged(double heading) {
        // The heading value is passed through unchanged as the scalar.
        NavFilterListener.Defaults.onScalar(this, heading);
    }

    @Override
    public void refresh() {
        // A refresh maps to the defaults' reset.
        NavFilterListener.Defaults.reset(this);
    }

}
