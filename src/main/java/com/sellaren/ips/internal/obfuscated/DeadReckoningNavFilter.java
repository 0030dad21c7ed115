/*
 * Tracks position by pure dead reckoning, with no particle set, BLE or network-state estimation.
 * Each detected step moves a 2-D map position one configured step length along the last heading
 * from the internal heading estimator and grows a position covariance. Accelerometer readings feed
 * both the step detector and the heading estimator. Gyroscope and magnetometer readings feed only
 * the heading estimator, and pressure feeds a Kalman vertical filter whose speed state only
 * affects the reported motion type. Every update reaches the listener as a CONFIRMED, AVAILABLE
 * step fix whose accuracy comes from the accumulated covariance.
 */
package com.sellaren.ips.internal.obfuscated;

public class DeadReckoningNavFilter implements NavFilter {

    private NetworkMapApi networkMap;
    private NavFilterParams params;
    private final HeadingEstimator headingSource;
    private VerticalFilter locationFilter;
    private final StepDetector walkingDetector;
    /**
     * The last heading from the heading estimator callback, used unchanged as the direction of the
     * next step.
     */
    private double heading = 0.0;
    private final StepDetectorListener walkingListener = new StepDetectorListener() {
        @Override
        public void onStepTime(long timeStamp) {

            // The map converts the heading to an angle for the current floor. x and y advance by
            // the step length along it while z and floor are kept, so steps never change floor.
            final Step step = new Step(params.getStepLength(), heading);

            final double stepAngle = networkMap.getValueAtFloor(step.heading, position.getFloor());
            final double x = position.getX() + (step.length * Math.cos(stepAngle));
            final double y = position.getY() + (step.length * Math.sin(stepAngle));
            position = new Position2(x, y, position.getZ(), position.getFloor());

            updateCovariance(step, position.getFloor());
            notifyListener();
            motion = new TurnEvent(step, 0.0);
        }

        @Override
        public void onStep(MotionDetector.MotionState walkingState, double heading) {
            if (listener != null) {
                listener.setMotionType(getEstimate());
                listener.setHeading(heading);
            }
        }
    };
    private final HeadingListener2 headingListener = new HeadingListener2() {
        @Override
        public void onHeading(double heading) {
            DeadReckoningNavFilter.this.heading = heading;
            if (listener != null) {
                listener.setMeasurement(new NavHeadingEstimate(heading));
            }
        }

        @Override
        public void onTimedHeading(long timeStamp, double heading, double headingStdDev) {
            // NO-OP
        }
    };

    /**
     * Only speed-state changes matter here; each one refreshes the listener's motion type.
     */
    private final VerticalFilterListener locationListener = new VerticalFilterListener() {
        @Override
        public void onMotionInput(MotionInput motionInput) {
            // NO-OP
        }

        @Override
        public void onChangeDetected() {
            // NO-OP
        }

        @Override
        public void onSpeedStateChanged(SpeedState floorChangeType) {
            if (listener != null) {
                listener.setMotionType(getEstimate());
            }
        }

    };
    private NavigationListener listener = null;

    private Position2 position;

    private TurnEvent motion;

    /**
     * Entries of the 2x2 position covariance; steps only add to them, and resetLocation overwrites
     * them.
     */
    private double covarianceXX = 0.0;
    private double covarianceXY = 0.0;
    private double covarianceYY = 0.0;

    public DeadReckoningNavFilter(final NetworkMapApi networkMap, final NavFilterParams params) {
        this.networkMap = networkMap;
        this.params = params;
        this.walkingDetector = new StepDetector(params);
        this.walkingDetector.setStepListener(walkingListener);

        // The start point is built from the floor plan and the first listed floor number, so the
        // map must list at least one floor.
        final SlCoordinate3D position = new SlCoordinate3D(networkMap.getFloorPlan(), (FloorNumber) networkMap.getFloorNumbers().get(0));
        this.position = new Position2(networkMap.toMapPoint(position), 0.0);
        this.motion = new TurnEvent(new Step(0, 0), 0.0);

        this.headingSource = HeadingEstimatorFactory.createWithLocation(params, position.toSlCoordinate2D(), headingListener);
        this.heading = 0.0;

        // Fixed tuning for the vertical filter; none of it comes from params.
        final KalmanSettings filterConfig = new KalmanSettings();
        filterConfig.initialVariancePos = 1.0;
        filterConfig.initialVarianceVel = 0.02;
        filterConfig.measurementNoise = 0.1;
        filterConfig.initialCovariance = 0.0;
        filterConfig.processNoiseVel = 1.0e-6;
        filterConfig.settleScale = 9.0;
        filterConfig.settleVarianceLimit = 0.001;
        filterConfig.changeThreshold = 0.012;
        filterConfig.stableBand = 0.005;
        filterConfig.escalatorThreshold = 0.05;

        locationFilter = new KalmanVerticalFilter(filterConfig);
        locationFilter.setListener(locationListener);
    }

    // Add step data to covariance estimate.
    private void updateCovariance(final Step step, final FloorNumber zz) {
        // Adds the step's contribution through the derivatives of x = L cos a and y = L sin a with
        // respect to length and angle, weighted by the two constant variances below. Example:
        // length 0.7 at angle 0 adds 0.09 to XX, nothing to XY and 0.49 * 0.0039478 ≈ 0.0019 to
        // YY.
        final double angleZeroHeading = networkMap.getValueAtFloor(step.heading, zz);

        final double dxX = Math.cos(angleZeroHeading);
        final double dxY = -step.length * Math.sin(angleZeroHeading);

        final double dyX = Math.sin(angleZeroHeading);
        final double dyY = step.length * Math.cos(angleZeroHeading);

        final double stepLengthCov = 0.09;
        final double headingCov = 0.0039478417604357436;
        covarianceXX += dxX * dxX * stepLengthCov + dxY * dxY * headingCov;
        covarianceXY += dxX * stepLengthCov * dyX + dxY * dyY * headingCov;
        covarianceYY += dyX * dyX * stepLengthCov + dyY * dyY * headingCov;
    }

    private void notifyListener() {
        if (listener != null) {
            final double accuracy = getHeading();
            listener.onUpdate(networkMap.toCoordinate(position.getMapPoint()),
                    accuracy,
                    LocationStatus.CONFIRMED,
                    PositioningSource.STEP,
                    AvailabilityState.AVAILABLE,
                    PositionVariability.UNDEFINED);
            listener.setMotionType(getEstimate());
        }
    }

    /**
     * Largest eigenvalue of the symmetric matrix [[a, c], [c, b]]; with a = 0.09, b = 0.0019 and c
     * = 0 it is 0.09, so getHeading reports 0.3.
     */
    private double computeVariance() {
        final double a = covarianceXX;
        final double b = covarianceYY;
        final double c = covarianceXY;

        return ((a + b) / 2.0) + Math.sqrt(((a + b) * (a + b) / 4.0) - (a * b) + (c * c));
    }

    @Override
    public void stop() {
        listener = null;
    }

    /**
     * External heading and distance input are ignored; the heading comes only from the internal
     * estimator.
     */
    @Override
    public void onHeading(double heading) {

    }

    @Override
    public void onDistance(long stepTime, double stepLength, double stdDev) {
    }

    @Override
    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setParticleSet(ParticleFilter particleSet) {
    }

    @Override
    public void onBleScan(Copyable scanResult) {
    }

    @Override
    public void onGyro(Locatable gyro) {
        headingSource.onGyro(gyro);
    }

    @Override
    public void onMagnetometer(Trackable mag) {
        headingSource.onHeading(mag);
    }

    @Override
    public void setMotionState(ServiceState motionSensorState) {
    }

    @Override
    public void onNativeStepCount(Magnitudable nativeStepCount) {
    }

    @Override
    public void onAccelerometer(Anchorable acc) {
        walkingDetector.onAcc(acc);
        headingSource.onAcc(acc);
    }

    @Override
    public void onPressure(TimeStamped pressure) {
        locationFilter.update(pressure);
    }

    @Override
    public void setLocation(SlCoordinate3D crd) throws JsonException {
        networkMap.validateGeoPoint(crd);
    }

    @Override
    public void resetLocation(SlCoordinate3D position, double variance) {
        // Sets XX to the variance squared and YY to a fiftieth of that. Variance 2 gives XX 4, YY
        // 0.08 and XY 0, so the reported accuracy is 2 until steps add more.
        this.position = new Position2(networkMap.toMapPoint(position), 0.0);
        covarianceXX = variance * variance;
        covarianceXY = 0.0;
        covarianceYY = covarianceXX / 50.0;

        notifyListener();
    }

    @Override
    public void setApplicationState(AppState2 applicationState) {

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
        // Despite the name, returns the position accuracy: the square root of the covariance's
        // largest eigenvalue.
        return Math.sqrt(computeVariance());
    }

    @Override
    public Boolean isReady() {
        return false;
    }

    @Override
    public void release() {
        // Only the heading estimator is cleared; the step detector and the vertical filter are
        // left as they are.
        headingSource.clear();
    }

    public MovementType getEstimate() {
        return MotionTypeResolver.toMotionType(walkingDetector.getWalkingState(), locationFilter.getSpeedState());
    }
}
