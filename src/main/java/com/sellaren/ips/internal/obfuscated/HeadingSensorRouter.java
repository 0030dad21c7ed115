/*
 * Splits incoming positioning events between two collaborators. Sensor resets and raw gyroscope,
 * magnetic, motion and acceleration samples go to the heading estimator, while plain heading
 * values, navigation filter estimates and location availability go to the heading provider. Timed
 * headings are dropped. Pressure, motion type, settings, heading change and refresh go to the
 * defaults in HeadingSensorListener. Both collaborators are fixed at construction and may be
 * shared with other holders, so this class only routes events and keeps no state of its own.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class HeadingSensorRouter implements HeadingSensorListener {
    /**
     * Gets the motion-derived heading, nav filter estimates and availability changes.
     */
    private final HeadingProvider headingSwitcher;
    /**
     * Gets every raw sensor sample and is cleared on reset.
     */
    private final HeadingEstimator motionSensorHeadingEstimator;

    public HeadingSensorRouter(HeadingProvider headingSwitcher, HeadingEstimator motionSensorHeadingEstimator) {
        Intrinsics.checkNotNullParameter(headingSwitcher, "headingSwitcher");
        Intrinsics.checkNotNullParameter(motionSensorHeadingEstimator, "motionSensorHeadingEstimator");
        this.headingSwitcher = headingSwitcher;
        this.motionSensorHeadingEstimator = motionSensorHeadingEstimator;
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onReset() {
        // Only the estimator is cleared on a reset; the heading provider is left as it is.
        this.motionSensorHeadingEstimator.clear();
    }

    @Override // com.sellaren.ips.internal.obfuscated.HeadingListener2
    public void onHeading(double d) {
        // A one-argument heading is pushed to the provider as the motion heading. In
        // PositioningController this is how estimates that the estimator reports back to the
        // controller reach the provider.
        this.headingSwitcher.updateMotionHeading(d);
    }

    /**
     * Empty body: timestamp, heading and spread are discarded, so only onHeading reaches the
     * provider.
     */
    @Override // com.sellaren.ips.internal.obfuscated.HeadingListener2
    public void onTimedHeading(long j, double d, double d2) {
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
        Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
        this.headingSwitcher.onNavFilterEstimate(navFilterHeadingEstimate);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onGyroscopeSample(Locatable gyro) {
        Intrinsics.checkNotNullParameter(gyro, "gyro");
        this.motionSensorHeadingEstimator.onGyro(gyro);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onMagneticSample(Trackable mag) {
        Intrinsics.checkNotNullParameter(mag, "mag");
        // Magnetic samples go to the estimator's onHeading method, not to the heading provider,
        // despite the shared method name.
        this.motionSensorHeadingEstimator.onHeading(mag);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onMotionSample(ServiceState motionSensorState) {
        Intrinsics.checkNotNullParameter(motionSensorState, "motionSensorState");
        this.motionSensorHeadingEstimator.onMotionState(motionSensorState);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onAccelerationSample(Anchorable acc) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        this.motionSensorHeadingEstimator.onAcc(acc);
    }

    @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
    public void onPressureSample(TimeStamped pressure) {
        Intrinsics.checkNotNullParameter(pressure, "pressure");
        // Pressure reaches neither collaborator; the helper passes it on to the
        // SensorSampleListener default.
        HeadingSensorListener.HeadingSensorListenerDefaults.notifyPressure(this, pressure);
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onLocationUpdate(SlCoordinate3D location, double heading, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double accuracy, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(navFilterStatus, "navFilterStatus");
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        // All seven object arguments are null-checked, but only locationAvailability is forwarded.
        // Location, heading, accuracy, motion type and the rest are dropped here.
        this.headingSwitcher.onAvailabilityChanged(locationAvailability);
    }

    /**
     * The remaining four callbacks go straight to the interface defaults, so the router adds no
     * behaviour to them.
     */
    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void onMotionType(MovementType motionType) {
        Intrinsics.checkNotNullParameter(motionType, "motionType");
        HeadingSensorListener.HeadingSensorListenerDefaults.notifyMotionType(this, motionType);
    }

    @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
    public void setSettings(Settings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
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
