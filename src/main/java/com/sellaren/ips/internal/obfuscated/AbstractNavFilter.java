/*
 * Turns sensor callbacks into position reports by wiring together collaborators taken from
 * PositioningComponents: a particle set, a network map, a step detector, a heading updater, a
 * pressure-driven vertical filter, a position smoother and a location estimator. Raw readings go
 * to those collaborators. Their callbacks come back through the anonymous listeners built in the
 * constructor, which refresh the shared heading estimate and hand each step to the subclass to
 * turn into a FilterEvent. Every event ends in applyFilterEvent, which smooths the current map
 * estimate, converts it to a coordinate and, when a listener is attached, reports position,
 * status, availability and variability. Step handling, BLE scans and particle-set access run under
 * the filter's own lock.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AbstractNavFilter implements NavFilter {

    protected final NavSettings settings;
    private final NetworkMapApi networkMap;
    /**
     * Can be swapped by setParticleSet at any time; every method here reads the field afresh, so
     * the heading refresh and the apply methods act on whichever set is current.
     */
    protected ParticleFilter particleSet;
    private final ScanSource positionConverter;
    private final MotionModel motionModel;
    private final RadioUpdateHandler sink;
    private final StepDetector motionEstimator;
    private final HeadingUpdater filterListener;
    private final VerticalFilter locationProvider;
    private final PositionSmoother floorChanger;
    private final ParticleResampler initializer;
    /**
     * Set to each non-null event given to applyFilterEvent and read only by toString; it is seeded
     * with an EmptyFilterEvent so it is never null.
     */
    private FilterEvent lastFilterEvent;
    private NavigationListener listener;
    /**
     * Replaced wholesale by the heading callback and by updateHeading; its reference heading sets
     * each step's direction, and getNetworkState derives the map position from it.
     */
    private NavHeadingEstimate headingEstimate;
    private SlCoordinate3D lastLocation;
    private PositionVariability floorChangeType;
    /**
     * Recomputed only inside applyFilterEvent while a listener is attached, so it can go stale
     * after stop().
     */
    private AvailabilityState availability;
    private LocationStatus confirmation;
    private AppState2 applicationState;
    private ServiceState motionState;
    private final HeadingListener headingListener;
    private final HeadingSource2 headingProvider;
    public final VerticalFilterListener locationListener;
    private final StepDetectorListener walkingListener;
    private final LocationEstimator navFilterState;
    private VariabilityComputer filterModel;

    /**
     * The listeners are created first because the components register them while handing back the
     * step detector, heading updater and vertical filter. The listener bodies read fields only
     * when called, so they rely on settings, particleSet and navFilterState being assigned before
     * the first callback arrives.
     */
    public AbstractNavFilter(PositioningComponents components) {
        applicationState = AppState2.FOREGROUND;
        motionState = ServiceState.STARTED;
        headingListener = new HeadingListener() {
            @Override
            public void onHeading(double heading) {
                // The raw heading plus the current heading error becomes the new measurement,
                // which is reported to the listener if one is attached.
                headingEstimate = buildHeading(heading);
                if (listener != null) {
                    listener.setMeasurement(headingEstimate);
                }
            }
        };
        headingProvider = new HeadingSource2() {
            @Override
            public double getHeading() {
                LinkId linkId = particleSet.getEstimate();
                return networkMap.getLinkLength(linkId);
            }
        };
        locationListener = new VerticalFilterListener() {
            @Override
            public synchronized void onMotionInput(MotionInput motionInput) {
                // The subclass consumes the motion input first; then updateHeading rebuilds the
                // heading estimate from the particle set.
                onLocation(motionInput);
                updateHeading();
            }

            @Override
            public void onChangeDetected() {
                onStep();
            }

            @Override
            public void onSpeedStateChanged(SpeedState floorChangeType) {
                if (listener != null) {
                    listener.setMotionType(getHeadingEstimate());
                }
            }

        };

        walkingListener = new StepDetectorListener() {
            @Override
            public void onStepTime(long timeStamp) {
                // Uses the same monitor as the synchronized setParticleSet, getParticleSet and
                // onBleScan, so the particle set cannot be swapped, and a BLE update cannot be
                // applied, in the middle of a step.
                synchronized (AbstractNavFilter.this) {
                    // The estimator ticks on every step, even when the checks below drop the step.
                    navFilterState.tick();
                    // hasListener asks the location estimator whether the filter is reliable;
                    // until it is, steps only tick the estimator.
                    if (!hasListener()) {
                        return;
                    }
                    if (!settings.isMotionDetectionEnabled()) {
                        return;
                    }
                    // Resampled, when due, before the step is built.
                    particleSet.clear();
                    // The length comes from currentStepLength and the direction from the reference
                    // heading of the current estimate.
                    Step step = new Step(currentStepLength(), headingEstimate.getReferenceHeadingNedInRad());
                    // The subclass builds the event from this step. The heading is refreshed
                    // before the event is applied, so the report uses the refreshed estimate; a
                    // null event is ignored by applyFilterEvent.
                    FilterEvent event = computeFilterEvent(step, timeStamp);
                    updateHeading();
                    applyFilterEvent(event);
                }
            }

            @Override
            public void onStep(MotionDetector.MotionState walkingState, double heading) {
                if (listener != null) {
                    listener.setMotionType(getHeadingEstimate());
                    listener.setHeading(heading);
                }
            }
        };

        settings = components.getNavFilterSettings();
        networkMap = components.getNetworkMap();
        particleSet = components.getRadioMap();
        positionConverter = components.getPointEstimator();
        motionModel = components.getHypothesesEstimator();
        sink = components.getRadioUpdater();
        motionEstimator = components.setStepListener(walkingListener);
        filterListener = components.setHeadingListeners(headingListener, headingProvider);
        locationProvider = components.setPressureListener(locationListener);
        floorChanger = components.getPositionSmoother();
        initializer = components.getLocationUpdater();
        lastFilterEvent = new EmptyFilterEvent();
        headingEstimate = new NavHeadingEstimate();
        filterModel = new PositionVariabilityComputer(settings);
        floorChangeType = PositionVariability.UNDEFINED;
        availability = AvailabilityState.NOT_AVAILABLE;
        // With the network map enabled, the estimator needs only the settings; otherwise the
        // state-machine variant also gets the radio update sink and the point estimator.
        navFilterState = networkMap.isEnabled() ? new DefaultLocationEstimator(settings) : new StateMachineLocationEstimator(settings, sink, positionConverter);
    }

    /**
     * Maps the estimator status and the app state to availability. UNCONFIRMED counts as AVAILABLE
     * in the foreground but UNDECIDED in the background, and a null status gives UNKNOWN.
     * applicationState must be non-null whenever the status is UNCONFIRMED, because equals is
     * called on it.
     */
    private static AvailabilityState resolveAvailability(LocationStatus locationStatus, AppState2 applicationState) {
        if (locationStatus == null) {
            return AvailabilityState.UNKNOWN;
        }
        switch (locationStatus) {
            case CONFIRMED:
                return AvailabilityState.AVAILABLE;
            case UNCONFIRMED:
                if (applicationState.equals(AppState2.BACKGROUND)) {
                    return AvailabilityState.UNDECIDED;
                } else {
                    return AvailabilityState.AVAILABLE;
                }
            case UNDECIDED:
                return AvailabilityState.UNDECIDED;
            case NO_LOCATION_AVAILABLE:
                return AvailabilityState.NOT_AVAILABLE;
            default:
                return AvailabilityState.UNKNOWN;
        }
    }

    @Override
    public void stop() {
        // Only detaches the listener; sensor input keeps updating the estimator, the particle set
        // and the heading.
        this.listener = null;
    }

    @Override
    public void onHeading(double heading) {
        if (filterListener != null) {
            filterListener.applyHeading(heading);
        }
    }

    @Override
    public void onDistance(long stepTime, double stepLength, double stdDev) {
        if (filterListener != null) {
            filterListener.update(stepTime, stepLength, stdDev);
        }
    }

    @Override
    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setParticleSet(ParticleFilter particleSet) {
        this.particleSet = particleSet;
    }

    /**
     * Returns at once unless the radio sink has a pending update. When BLE is enabled, the scan
     * must actually be a PositioningResult or the cast throws ClassCastException. After the
     * estimator update, a ScanEvent is applied and the estimator state is written back to the
     * sink.
     */
    @Override
    public synchronized void onBleScan(Copyable bleScan) {
        if (!sink.hasPendingUpdate()) {
            return;
        }
        if (settings.isBleEnabled()) {
            applyEvent((PositioningResult) bleScan);
            applyFilterEvent(new ScanEvent(0.0));
            publishOutput();
        }
    }

    @Override
    public void onGyro(Locatable gyro) {
        // NO-OP
    }

    @Override
    public void onMagnetometer(Trackable mag) {
        // NO-OP
    }

    @Override
    public void setMotionState(ServiceState motionSensorState) {
        this.motionState = motionSensorState;
        motionEstimator.onMotionState(motionSensorState);
    }

    @Override
    public void onNativeStepCount(Magnitudable nativeStepCount) {
        // Every native step count reading applies a StepCountEvent, with no check of settings or
        // motion state.
        applyFilterEvent(new StepCountEvent());
    }

    @Override
    public void onAccelerometer(Anchorable acc) {
        motionEstimator.onAcc(acc);
    }

    @Override
    public void onPressure(TimeStamped pressure) {
        locationProvider.update(pressure);
    }

    @Override
    public void setLocation(SlCoordinate3D crd) throws JsonException {
        // Only validates the point against the network map; the filter position is unchanged.
        networkMap.validateGeoPoint(crd);
    }

    @Override
    public void resetLocation(SlCoordinate3D position, double varianceCoeff) throws JsonException {
        // Particles are spread around the position before restartFilter reverts the estimator and
        // reports.
        initializer.spreadAt(position, varianceCoeff);
        restartFilter();
    }

    @Override
    public void setApplicationState(AppState2 applicationState) {
        this.applicationState = applicationState;
    }

    @Override
    public synchronized ParticleFilter getParticleSet() {
        return particleSet;
    }

    @Override
    public SlCoordinate3D getLocation() {
        // Computed fresh from the current heading estimate, without the smoothing step of
        // applyFilterEvent, so it can differ from the last reported location.
        return networkMap.toCoordinate(getNetworkState().getPosition().getMapPoint());
    }

    @Override
    public double getHeading() {
        // Returns the position standard deviation of the current network state, not a heading.
        return getNetworkState().getPosStdDev();
    }

    @Override
    public Boolean isReady() {
        return false;
    }

    @Override
    public void release() {
        // NO-OP
    }

    private static boolean isStarted(ServiceState state) {
        switch (state) {
            case STARTED:
                return true;
            default:
                return false;
        }
    }

    private static boolean isForegroundStarted(AppState2 appState, ServiceState motionState) {
        return appState.equals(AppState2.FOREGROUND) && motionState.equals(ServiceState.STARTED);
    }

    /**
     * Example: a raw heading of 1.0 and a current heading error of 0.1 give a measurement of 1.1;
     * the standard deviation is carried over and the raw heading is kept as the third value.
     */
    private NavHeadingEstimate buildHeading(double heading) {
        double measurement = heading + headingEstimate.getHeadingError();
        double confidence = headingEstimate.getHeadingStdDevInRad();
        return new NavHeadingEstimate(measurement, confidence, heading);

    }

    /**
     * The particle set supplies a point whose x is added to the reference heading to form the new
     * heading error and whose y becomes the standard deviation. For a reference of 0.5 and x of
     * 0.02 the error is 0.52, and the reference heading passes through unchanged.
     */
    private void updateHeading() {
        Point2 estimate = particleSet.getSettings();
        double headingErrorRad = headingEstimate.getReferenceHeadingNedInRad() + estimate.x;
        double headingStdDevInRad = estimate.y;
        double filterHeadingRad = headingEstimate.getReferenceHeadingNedInRad();
        headingEstimate = new NavHeadingEstimate(headingErrorRad, headingStdDevInRad, filterHeadingRad);
    }

    /**
     * The length is scaled only when the network map is disabled and the settings are locked.
     * Length 0.7 with step frequency 1.2 gives 1.2 / 1.5 * 0.9 * 0.7 = 0.504, while any frequency
     * of 1.5 or more is capped and gives 0.63.
     */
    private double currentStepLength() {
        double stepLengthInM = settings.getStepLength();
        if (!networkMap.isEnabled() && (settings.isLocked())) {
            // step frequency is capped at 1.5 and scales the reduced step length
            double stepFreq = Math.min(1.5, motionEstimator.getStepFrequency()) / 1.5;
            return stepFreq * 0.9 * stepLengthInM;
        }

        return stepLengthInM;
    }

    /**
     * Leg and turn events need the motion sensors STARTED and motion detection enabled.
     */
    private boolean canUseLocation() {
        return isStarted(motionState) && settings.isMotionDetectionEnabled();
    }

    /**
     * The exact negation of isTracking; leg and turn updates pass it to the particle set as their
     * reset flag.
     */
    private boolean shouldReset() {
        return !isForegroundStarted(applicationState, motionState) || !settings.isSeamless();
    }

    private boolean isTracking() {
        return isForegroundStarted(applicationState, motionState) && settings.isSeamless();
    }

    private void applyEvent(PositioningResult filterEvent) {
        navFilterState.update(filterEvent);

        updateHeading();
    }

    /**
     * The smoothing method is NONE with the network map enabled and the configured location model
     * otherwise. lastLocation and confirmation change on every non-null event, while availability
     * and floorChangeType are recomputed only when a listener is attached.
     */
    protected void applyFilterEvent(FilterEvent filterEvent) {
        if (filterEvent == null) {
            return;
        }
        lastFilterEvent = filterEvent;
        SmoothingMethod floorChangeMethod = networkMap.isEnabled() ? SmoothingMethod.NONE : settings.getLocationModel();
        MapPosEstimate networkState = floorChanger.applyFloorChange(getNetworkState(), getHeadingEstimate(), floorChangeMethod);
        lastLocation = networkMap.toCoordinate(networkState.getPosition().getMapPoint());
        confirmation = navFilterState.getStatus();
        if (!Double.isNaN(lastLocation.getLatitude())) {
            Double.isNaN(lastLocation.getLongitude());
        }
        if (listener != null) {
            availability = resolveAvailability(confirmation, applicationState);
            PositioningSource source = filterEvent.getSource();
            MotionDetector.MotionState state = motionEstimator.getWalkingState();
            RadioUpdateState updateType = navFilterState.getUpdateType();
            floorChangeType = filterModel.computeState(networkState, confirmation, source, availability, state, updateType);
            listener.onUpdate(lastLocation, networkState.getPosStdDev(), confirmation, source, availability, floorChangeType);
            listener.setMotionType(getHeadingEstimate());
        }
    }

    protected void applyStepEvent(Step filterEvent) {
        // Step events reach the particle set only while tracking: app in the foreground, motion
        // sensors STARTED and seamless mode on.
        if (!isTracking()) {
            return;
        }
        particleSet.setMotionModel(filterEvent);
    }

    protected void applyLegEvent(LegEvent filterEvent) {
        if (!canUseLocation()) {
            return;
        }
        particleSet.applyMotionModel(filterEvent.getStep(), filterEvent.getHeading(), filterEvent.getVariance(), shouldReset());
    }

    protected void applyFloorEvent(FloorEvent filterEvent) {
        // Floor events are applied unconditionally, unlike leg and turn events.
        particleSet.applyOdometry(filterEvent.getDelta(), filterEvent.getVariance());
    }

    protected void applyTurnEvent(TurnEvent filterEvent) {
        if (!canUseLocation()) {
            return;
        }
        particleSet.reweight(filterEvent.getStep(), filterEvent.getVariance(), shouldReset());
    }

    /**
     * The estimator is reverted and the heading refreshed before the event is reported. The
     * smoother is reset only afterwards, so the reset report itself still passes through the old
     * smoother state.
     */
    protected void applyReset(FilterEvent event) {
        navFilterState.revertToDefault();
        updateHeading();
        applyFilterEvent(event);
        floorChanger.reset();
    }

    /**
     * Subclasses turn a step into an event or return null to skip it, handle motion input from the
     * vertical filter, and react to its detected changes; all three methods are package-private.
     */
    abstract FilterEvent computeFilterEvent(Step step, double timeStamp);

    abstract void onLocation(MotionInput input);

    abstract void onStep();

    /**
     * Reports the estimator's reliability rather than whether a listener is present; it gates both
     * step handling and publishOutput.
     */
    protected boolean hasListener() {
        return navFilterState.isNavFilterReliable();
    }

    public MovementType getHeadingEstimate() {
        return MotionTypeResolver.toMotionType(motionEstimator.getWalkingState(), locationProvider.getSpeedState());
    }

    /**
     * Asks the point estimator for a fresh estimate from the current heading estimate on every
     * call.
     */
    public MapPosEstimate getNetworkState() {
        return positionConverter.estimate(headingEstimate);
    }

    public MotionInput getLocationEstimate() {
        return locationProvider.getMotionInput();
    }

    protected boolean hasLocationHistory() {
        return locationProvider.hasMeasurement();
    }

    protected void restartFilter() {
        applyReset(new ResetEvent(0.0));
    }

    /**
     * Writes the estimator state back to the radio sink, but only while the estimator is reliable.
     */
    protected void publishOutput() {
        if (hasListener()) {
            sink.reinit(getOutput());
        }
    }

    public LocationState getOutput() {
        return navFilterState.getState();
    }

    @Override
    public String toString() {
        // Built on each call from live network map queries, so the map info and the network must
        // be available.
        return "NavFilter [" +
                ", state=" + navFilterState.getState() +
                ", mapId=" + networkMap.getMapInfo().getMapId() +
                ", mapVersionId=" + networkMap.getMapInfo().getMapVersionId() +
                ", subMapType=" + networkMap.getNetwork().getType() +
                ", subMapId=" + networkMap.getNetwork().getId() +
                ", lastLocation=" + lastLocation +
                ", lastNavFilterEvent=" + lastFilterEvent +
                ", navFilterHeadingEstimate=" + headingEstimate +
                "]";
    }
}
