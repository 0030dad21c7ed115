package com.sellaren.ips.internal.obfuscated;

/**
 * Feeds raw sensor samples into the motion heading estimator, and feeds estimated headings, nav
 * filter headings and availability into the heading switcher.
 */
public final class HeadingSensorRouter implements HeadingSensorListener {
    private final HeadingProvider headingSwitcher;
    private final HeadingEstimator motionSensorHeadingEstimator;

    public HeadingSensorRouter(HeadingProvider headingSwitcher, HeadingEstimator motionSensorHeadingEstimator) {
        Intrinsics2.checkNotNullParameter(headingSwitcher, "headingSwitcher");
        Intrinsics2.checkNotNullParameter(motionSensorHeadingEstimator, "motionSensorHeadingEstimator");
        this.headingSwitcher = headingSwitcher;
        this.motionSensorHeadingEstimator = motionSensorHeadingEstimator;
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onReset() {
        // On sensor start the estimator is cleared, so samples from a previous session do not
        // carry over.
        this.motionSensorHeadingEstimator.clear();
    }

    @Override // com.sellaren.ips.internal.obfuscated.HeadingListener2
    public void onHeading(double d) {
        this.headingSwitcher.updateMotionHeading(d);
    }

    /**
     * Timed heading estimates are ignored; only onHeading updates the switcher.
     */
    @Override // com.sellaren.ips.internal.obfuscated.HeadingListener2
    public void onTimedHeading(long j, double d, double d2) {
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        Intrinsics2.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        this.headingSwitcher.onNavFilterEstimate(navFilterHeadingEstimate);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onGyroscopeSample(Locatable gyro) {
        Intrinsics2.checkNotNullParameter(gyro, "gyro");
        this.motionSensorHeadingEstimator.onGyro(gyro);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onMagneticSample(Trackable mag) {
        Intrinsics2.checkNotNullParameter(mag, "mag");
        this.motionSensorHeadingEstimator.onHeading(mag);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onMotionSample(ServiceState motionSensorState) {
        Intrinsics2.checkNotNullParameter(motionSensorState, "motionSensorState");
        this.motionSensorHeadingEstimator.onMotionState(motionSensorState);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onAccelerationSample(Anchorable acc) {
        Intrinsics2.checkNotNullParameter(acc, "acc");
        this.motionSensorHeadingEstimator.onAcc(acc);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onPressureSample(TimeStamped pressure) {
        Intrinsics2.checkNotNullParameter(pressure, "pressure");
        HeadingSensorListener.HeadingSensorListenerDefaults.notifyPressure(this, pressure);
    }

    /**
     * Only location availability is used here. Note that the second and sixth doubles are named
     * the other way round from the dispatcher's.
     */
    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onLocationUpdate(SlCoordinate3D location, double heading, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double accuracy, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        Intrinsics2.checkNotNullParameter(location, "location");
        Intrinsics2.checkNotNullParameter(status, "status");
        Intrinsics2.checkNotNullParameter(navFilterStatus, "navFilterStatus");
        Intrinsics2.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics2.checkNotNullParameter(motionType, "motionType");
        Intrinsics2.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics2.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        this.headingSwitcher.onAvailabilityChanged(locationAvailability);
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onMotionType(MovementType motionType) {
        Intrinsics2.checkNotNullParameter(motionType, "motionType");
        HeadingSensorListener.HeadingSensorListenerDefaults.notifyMotionType(this, motionType);
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void setSettings(Settings settings) {
        Intrinsics2.checkNotNullParameter(settings, "settings");
        HeadingSensorListener.HeadingSensorListenerDefaults.notifySettings(this, settings);
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onHeadingChanged(double d) {
        HeadingSensorListener.HeadingSensorListenerDefaults.notifyDefaultsWithValue(this, d);
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void refresh() {
        HeadingSensorListener.HeadingSensorListenerDefaults.notifyDefaults(this);
    }
}
