package com.sellaren.ips.internal.obfuscated;

/**
 * Sends location-update availability and variability, plus settings, to the sensor manager; the
 * other events go to the NavFilterListener defaults.
 */
public final class SensorForwarder implements NavFilterListener {

    private final SensorManagerFacade sensorManager;

    public SensorForwarder(SensorManagerFacade sensorManager) {
        Intrinsics2.checkParameterIsNotNull(sensorManager, "sensorManager");
        this.sensorManager = sensorManager;
    }

    @Override
    public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        Intrinsics2.checkParameterIsNotNull(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        NavFilterListener.Defaults.onNavFilterHeadingEstimate(this, navFilterHeadingEstimate);
    }

    @Override
    public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double confidence, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        Intrinsics2.checkParameterIsNotNull(location, "location");
        Intrinsics2.checkParameterIsNotNull(status, "status");
        Intrinsics2.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
        Intrinsics2.checkParameterIsNotNull(locationAvailability, "locationAvailability");
        Intrinsics2.checkParameterIsNotNull(motionType, "motionType");
        Intrinsics2.checkParameterIsNotNull(locationSource, "locationSource");
        Intrinsics2.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
        // Only availability and variability are passed on; position, accuracy and the other
        // arguments are not used here.
        sensorManager.onSample(locationAvailability, positionVariabilityState);
    }

    @Override
    public void onMotionType(MovementType motionType) {
        Intrinsics2.checkParameterIsNotNull(motionType, "motionType");
        NavFilterListener.Defaults.onMotionType(this, motionType);
    }

    @Override
    public void setSettings(Settings settings) {
        Intrinsics2.checkParameterIsNotNull(settings, "settings");
        // This cast throws ClassCastException if the settings object is not an ExtendedSensorData.
        sensorManager.addExtendedListener((ExtendedSensorData)settings);
    }

    @Override
    public void onHeadingChanged(double heading) {
        NavFilterListener.Defaults.onScalar(this, heading);
    }

    @Override
    public void refresh() {
        NavFilterListener.Defaults.reset(this);
    }

}
