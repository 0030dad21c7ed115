/*
 * Dead-reckons position like DeadReckoningNavFilter, but takes its step direction from a
 * GyroHeadingUpdater fed through onHeading and onDistance; raw gyroscope, magnetometer and
 * pressure readings are ignored. Accelerometer readings drive the step detector. Each detected
 * step moves the 2-D map position one configured step length along headingTarget, adds to the
 * position covariance and publishes a CONFIRMED, AVAILABLE step fix. Public parameters are checked
 * with Kotlin's Intrinsics.checkNotNullParameter, which throws on null, so the callbacks reject
 * null even where the value is otherwise ignored.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class GyroAccNavFilter implements NavFilter {
    private final NetworkMapApi networkMap;
    private final NavFilterParams params;
    /**
     * gyroNoise weights the cos/sin terms of each covariance update and accNoise the angle terms
     * scaled by step length; both are fixed in the constructor.
     */
    private final double gyroNoise;
    private final double accNoise;
    private final StepDetector walkingDetector;
    private final GyroHeadingUpdater headingFilter;
    private final HeadingListener headingListener;
    private final StepDetectorListener walkingListener;
    private Position2 position;
    /**
     * Used as the heading of each Position2 built at start and on reset; nothing in this class
     * assigns it, so it stays 0.0.
     */
    private double heading;
    /**
     * The latest heading from the heading updater's callback; each step moves along it, and
     * getEstimate reports it.
     */
    private double headingTarget;
    /**
     * Together with the next two fields, the 2x2 position covariance; steps only add to it, and
     * resetLocation overwrites it.
     */
    private double varianceXX;
    private double covarianceXY;
    private double varianceYY;
    private NavigationListener listener;
    private TurnEvent motion;

    public GyroAccNavFilter(NetworkMapApi networkMap, NavFilterParams params) {
        Intrinsics.checkNotNullParameter(networkMap, "networkMap");
        Intrinsics.checkNotNullParameter(params, "para");
        this.networkMap = networkMap;
        this.params = params;
        // The start point comes from the floor plan and the first listed floor number, so the map
        // needs at least one floor.
        SlCoordinate3D startLoc = new SlCoordinate3D(networkMap.getFloorPlan(), (FloorNumber) networkMap.getFloorNumbers().get(0));
        this.position = new Position2(networkMap.toMapPoint(startLoc), this.heading);
        // At construction headingTarget is still 0.0, so the initial motion points along heading
        // 0.
        this.motion = new TurnEvent(new Step(params.getStepLength(), this.headingTarget), 0.0);
        this.gyroNoise = 0.09;
        this.accNoise = 0.0039478417604357436;
        this.walkingListener = new StepDetectorListener() {
            @Override
            public void onStepTime(long timeStamp) {
                // The map converts the heading to an angle for the current floor; x and y advance
                // by the step length, while z and floor are kept.
                final Step step = new Step(getParams().getStepLength(), headingTarget);
                final double stepAngle = getNetworkMap().getValueAtFloor(step.heading, getPosition().getFloor());
                final double x = getPosition().getX() + (step.length * Math.cos(stepAngle));
                final double y = getPosition().getY() + (step.length * Math.sin(stepAngle));
                GyroAccNavFilter.this.setPosition(new Position2(x, y, getPosition().getZ(), getPosition().getFloor()));
                // The covariance grows first, so the fix published next already reflects this
                // step.
                accumulateCovariance(step, getPosition().getFloor());
                publishEstimate();
                GyroAccNavFilter.this.setMotion(new TurnEvent(step, 0.0));
            }

            @Override
            public void onStep(MotionDetector.MotionState walkingState, double heading) {
                Intrinsics.checkNotNullParameter(walkingState, "walkingState");
                // The listener is read again through getListener for each call, with a Kotlin null
                // check on every read.
                if (listener != null) {
                    NavigationListener listener = GyroAccNavFilter.this.getListener();
                    if (listener == null) Intrinsics.throwNpe();
                    listener.setMotionType(getMotionType());
                    NavigationListener listener2 = GyroAccNavFilter.this.getListener();
                    if (listener2 == null) Intrinsics.throwNpe();
                    listener2.setHeading(heading);
                }
            }

        };
        this.walkingDetector = new StepDetector(params);
        this.walkingDetector.setStepListener(walkingListener);
        this.headingListener = new HeadingListener() {
            @Override
            public final void onHeading(double heading) {
                // Only records the heading for the next step; the listener gets it as a
                // measurement with zero standard deviation.
                GyroAccNavFilter.this.setHeadingTarget(heading);
                if (listener != null) {
                    NavigationListener listener = GyroAccNavFilter.this.getListener();
                    if (listener == null) Intrinsics.throwNpe();
                    listener.setMeasurement(GyroAccNavFilter.this.getEstimate());
                }
            }
        };
        this.headingFilter = new GyroHeadingUpdater(params);
        // headingTarget changes only through this registered callback.
        this.headingFilter.setHeadingListener(this.headingListener);
    }

    /**
     * Example: length 0.7 at angle pi/2 gives dxX 0, dxY -0.7, dyX 1 and dyY about 0. XX gains
     * 0.49 * accNoise ≈ 0.0019, YY gains gyroNoise = 0.09, and XY stays about 0.
     */
    private void accumulateCovariance(Step step, FloorNumber zz) {
        final double angleZeroHeading = networkMap.getValueAtFloor(step.heading, zz);
        final double dxX = Math.cos(angleZeroHeading);
        final double dxY = -step.length * Math.sin(angleZeroHeading);
        final double dyX = Math.sin(angleZeroHeading);
        final double dyY = step.length * Math.cos(angleZeroHeading);
        this.varianceXX += (dxX * dxX * gyroNoise) + (dxY * dxY * accNoise);
        this.covarianceXY += (dxX * gyroNoise * dyX) + (dxY * dyY * accNoise);
        this.varianceYY += (dyX * dyX * gyroNoise) + (dyY * dyY * accNoise);
    }

    /**
     * Largest eigenvalue of [[XX, XY], [XY, YY]]; for XX 0.0019, YY 0.09 and XY 0 it is 0.09, so
     * getHeading reports 0.3.
     */
    private double computeVariance() {
        final double a = this.varianceXX;
        final double b = this.varianceYY;
        final double c = this.covarianceXY;
        return ((a + b) / (double) 2) + Math.sqrt((((a + b) * (a + b)) / (double) 4) - (a * b) + (c * c));
    }

    private void publishEstimate() {
        if (listener != null) {
            NavigationListener listener = this.listener;
            if (listener == null) Intrinsics.throwNpe();
            listener.onUpdate(networkMap.toCoordinate(position.getMapPoint()),
                    getHeading(),
                    LocationStatus.CONFIRMED,
                    PositioningSource.STEP,
                    AvailabilityState.AVAILABLE,
                    PositionVariability.UNDEFINED);
            NavigationListener listener2 = this.listener;
            if (listener2 == null) Intrinsics.throwNpe();
            listener2.setMotionType(getMotionType());
        }
    }

    @Override
    public void stop() {
        this.listener = (NavigationListener) null;
    }

    @Override
    public void onHeading(double heading) {
        // Heading and distance both go to the heading updater, whose callbacks update
        // headingTarget.
        this.headingFilter.applyHeading(heading);
    }

    @Override
    public void onDistance(long stepTime, double stepLength, double stdDev) {
        this.headingFilter.update(stepTime, stepLength, stdDev);
    }

    @Override
    public void setListener(NavigationListener listener) {
        // Null is rejected here, so stop() is the only way to detach a listener.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void setParticleSet(ParticleFilter particleSet) {
        // Null-checked only; this filter keeps no particle set, and getParticleSet returns null.
        Intrinsics.checkNotNullParameter(particleSet, "particleSet");

    }

    @Override
    public void onBleScan(Copyable bleScan) {
        Intrinsics.checkNotNullParameter(bleScan, "bleScan");

    }

    @Override
    public void onGyro(Locatable gyro) {
        Intrinsics.checkNotNullParameter(gyro, "gyro");

    }

    @Override
    public void onMagnetometer(Trackable mag) {
        Intrinsics.checkNotNullParameter(mag, "mag");

    }

    @Override
    public void setMotionState(ServiceState motionSensorState) {
        Intrinsics.checkNotNullParameter(motionSensorState, "motionSensorState");

    }

    @Override
    public void onNativeStepCount(Magnitudable nativeStepCount) {
        Intrinsics.checkNotNullParameter(nativeStepCount, "nativeStepCount");
    }

    @Override
    public void onAccelerometer(Anchorable acc) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        // Only the step detector consumes accelerometer data.
        this.walkingDetector.onAcc(acc);
    }

    @Override
    public void onPressure(TimeStamped pressure) {
        Intrinsics.checkNotNullParameter(pressure, "pressure");

    }

    @Override
    public void setLocation(SlCoordinate3D location) throws JsonException {
        Intrinsics.checkNotNullParameter(location, "location");
        this.networkMap.validateGeoPoint(location);
    }

    @Override
    public void resetLocation(SlCoordinate3D location, final double varianceCoeff) {
        Intrinsics.checkNotNullParameter(location, "location");
        // Resets position and covariance but keeps headingTarget. varianceCoeff 3 gives XX 9, YY
        // 0.18 and XY 0, so the published accuracy is 3.
        this.position = new Position2(networkMap.toMapPoint(location), heading);
        this.varianceXX = varianceCoeff * varianceCoeff;
        this.covarianceXY = 0.0;
        this.varianceYY = this.varianceXX / 50.0;
        this.publishEstimate();
    }

    @Override
    public void setApplicationState(AppState2 applicationState) {
        Intrinsics.checkNotNullParameter(applicationState, "applicationState");

    }

    @Override
    public ParticleFilter getParticleSet() {
        return null;
    }

    @Override
    public SlCoordinate3D getLocation() {
        return new SlCoordinate3D(networkMap.toCoordinate(position.getMapPoint()));
    }

    @Override
    public double getHeading() {
        // Returns the position accuracy, the square root of the largest covariance eigenvalue, not
        // a heading.
        return Math.sqrt(computeVariance());
    }

    @Override
    public Boolean isReady() {
        return false;
    }

    @Override
    public void release() {

    }

    public NavHeadingEstimate getEstimate() {
        // The heading target is both the measurement and the third value, with zero standard
        // deviation.
        return new NavHeadingEstimate(this.headingTarget, 0.0, this.headingTarget);
    }

    public MovementType getMotionType() {
        // There is no vertical filter here, so the speed state is always NONE.
        MovementType motionType = MotionTypeResolver.toMotionType(walkingDetector.getWalkingState(), SpeedState.NONE);
        // Kotlin check that throws if the resolver returned null.
        Intrinsics.checkNotNullExpressionValue(motionType, "MotionTypeClassifier.get\u2026te, SpeedState.NONE)");

        return motionType;
    }

    public final NetworkMapApi getNetworkMap() {
        return networkMap;
    }

    private NavFilterParams getParams() {
        return params;
    }

    private Position2 getPosition() {
        return position;
    }

    private void setPosition(Position2 position2) {
        position = position2;
    }

    private void setHeadingTarget(double v) {
        headingTarget = v;
    }

    private void setMotion(TurnEvent motion1) {
        motion = motion1;
    }

    private NavigationListener getListener() {
        return listener;
    }
}
