package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Computes a {@link PositionVariability} from successive position estimates.
 *
 * The algorithm works differently depending on the current {@link PositioningSource}:
 * <ul>
 *     <li> <em>BLE</em>: use the BLE-position to detect variations </li>
 *     <li> <em>STEP</em>: use the walking state to detect variations </li>
 *     <li> <em>NATIVE_STEP_COUNTER</em>: always consider the position unsteady</li>
 * </ul>
 **/
public final class PositionVariabilityComputer
    implements VariabilityComputer
{
    /**
     * Counts consecutive steady updates, capped at the configured maximum.
     **/
    public static final class StepCounter
    {
        /**
         * Count stays between 0 and getMaxCount() once it has been incremented or decremented;
         * only the initial value can lie outside.
         */
        private final PositionSettings settings;
        private int count;

        public StepCounter(int initialCount, PositionSettings settings) {
            Intrinsics.checkParameterIsNotNull(settings, "settings");
            this.settings = settings;
            this.count = initialCount;
        }

        public final void reset() {
            count = 0;
        }

        public final void increment() {
            // Capped, so a long steady stretch cannot build up a reserve beyond the maximum.
            count = Math.min(count + 1, settings.getMaxCount());
        }

        /**
         * Floors at zero. Example: max 5, decrement step 2 gives 5 -> 3 -> 1 -> 0 over three
         * unsteady updates.
         */
        public final void decrement() {
            count = Math.max(count - settings.getDecrementStep(), 0);
        }

        /**
         * Uses >= so an initial count above the maximum also counts as reached.
         */
        public final boolean isThresholdReached() {
            return count >= settings.getMaxCount();
        }
    }

    /**
     * Detects if the difference between the old and new position lies within/outside the configured
     * thresholds
     **/
    public static final class MovementThresholdChecker
    {
        private PositionSettings settings;
        private final PositionVariabilityComputerDebugLogger stateTracker;
        private MapPosEstimate previousPosition;
        private MapPosEstimate currentPosition;
        private final FilteredPosition filter;

        public MovementThresholdChecker(PositionSettings settings, MapPosEstimate position) {
            Intrinsics.checkParameterIsNotNull(settings, "settings");
            this.settings = settings;
            this.stateTracker = PositionVariabilityComputerDebugLogger.Companion.getInstance();
            this.currentPosition = position;
            this.previousPosition = position;
            this.filter = new FilteredPosition(
                (position != null && position.getPosition() != null) ? position.getPosition().getXyz() : null,
                this.settings
            );
        }

        /**
         * Feeds a new position into the filter and returns true when the filter was restarted
         * rather than smoothed. The caller treats true as a fresh fix and reports VARIABLE.
         */
        public final boolean updateFilter(MapPosEstimate newPosition, RadioUpdateState radioUpdateState) {
            Intrinsics.checkParameterIsNotNull(newPosition, "newPosition");
            Intrinsics.checkParameterIsNotNull(radioUpdateState, "radioUpdateState");
            final boolean reset;
            // the current position becomes the previous one
            previousPosition = currentPosition;
            currentPosition = newPosition;
            // Restart when there is no earlier position, the filter is still empty, or the radio
            // update asks for reinitialisation.
            reset = (previousPosition == null) || (filter.getFilteredPosition() == null) || radioUpdateState.isReinit();
            filter.update(reset, currentPosition, previousPosition);
            XyzMetricPoint filteredPosition = filter.getFilteredPosition();
            // update() always leaves a non-null filtered position, so this branch is not reached
            // after a normal update.
            if (filteredPosition == null) {
                Intrinsics.throwNpe();
            }
            stateTracker.addFilteredPosition(filteredPosition);
            return reset;
        }

        /**
         * Precondition: updateFilter ran first and returned false, so previousPosition is set. The
         * caller only calls this on that path.
         */
        public final boolean isWithinThresholds(MapPosEstimate position, LocationStatus locationStatus) {
            Intrinsics.checkParameterIsNotNull(position, "position");
            Intrinsics.checkParameterIsNotNull(locationStatus, "locationStatus");
            if (previousPosition == null) {
                Intrinsics.throwNpe();
            }
            // Despite the names, speed is the distance between consecutive positions and altitude
            // is the XY distance to the filtered position.
            double speed = previousPosition.getPosition().distanceTo(position.getPosition());
            double altitude = filter.distanceTo(position);
            if (previousPosition == null) {
                Intrinsics.throwNpe();
            }
            // Distance limit scaled by the previous position's uncertainty. Example: speed factor
            // 2 and std dev 1.5 give 3.0, so a 2.9 move passes.
            double heading = settings.getSpeedFactor() * previousPosition.getPosStdDev();
            boolean speedOk = speed < settings.getDistanceThreshold();
            boolean altitudeOk = altitude < settings.getFilteredDistanceThreshold();
            boolean headingOk = speed < heading;
            boolean rotationOk = position.getPosStdDev() < settings.getAccuracyThreshold();
            boolean locationOk = !settings.requiresConfirmedLocation() || (locationStatus == LocationStatus.CONFIRMED);

            if (previousPosition == null) {
                Intrinsics.throwNpe();
            }
            // A floor change between consecutive positions always fails the check.
            boolean elevatorOk = Intrinsics.areEqual(previousPosition.getPosition().getFloor(),
                                                     position.getPosition().getFloor());

            // locationOk is the only criterion not logged.
            stateTracker.addSpeed(speed);
            stateTracker.addAltitude(altitude);
            stateTracker.addHeading(heading);
            stateTracker.addWalking(speedOk);
            stateTracker.addStanding(altitudeOk);
            stateTracker.addAcceleration(headingOk);
            stateTracker.addRotation(rotationOk);
            stateTracker.addElevator(elevatorOk);

            if (speedOk
                    && altitudeOk
                    && headingOk
                    && rotationOk
                    && locationOk
                    && elevatorOk)
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Exponentially smoothed position that new positions are compared against.
     */
    public static final class FilteredPosition
    {
        private XyzMetricPoint filteredPosition;
        private final PositionSettings settings;

        /**
         * Creates the filter with an optional starting position.
         *
         * @param filteredPosition Starting position of the filter
         * @param settings         Settings, including smoothing factor and movement thresholds
         */
        public FilteredPosition(XyzMetricPoint filteredPosition, PositionSettings settings) {
            Intrinsics.checkParameterIsNotNull(settings, "settings");
            this.settings = settings;
            this.filteredPosition = filteredPosition;
        }

        public final XyzMetricPoint getFilteredPosition() {
            return filteredPosition;
        }

        /**
         * Distance from the filtered position to the given position.
         * Will return zero when called without prior initialization of the filter
         *
         * @param position New Position
         * @return Distance to filtered Position
         */
        public final double distanceTo(MapPosEstimate position) {
            Intrinsics.checkParameterIsNotNull(position, "position");
            // An empty filter gives 0, which always passes the filtered-distance check.
            return (filteredPosition != null)
                   ? filteredPosition.distanceXyTo(position.getPosition().getXyz())
                   : 0.0;
        }

        /**
         * Updates the filtered position with the new position
         *
         * @param reset    Whether to reset the filtered position or not
         * @param position The new current position
         */
        public final void update(boolean reset, MapPosEstimate position, MapPosEstimate previousPosition) {
            Intrinsics.checkParameterIsNotNull(position, "position");

            XyzMetricPoint current = filteredPosition;

            Position2 previousPosition2;
            // A missing previous position or previous Position2 gives a null floor. That only
            // matches when the new floor is also null.
            boolean filterInit =
                Intrinsics.areEqual((previousPosition == null || (previousPosition2 = previousPosition.getPosition()) == null)
                                    ? null
                                    : previousPosition2.getFloor(),
                                    position.getPosition().getFloor());
            // We recognize a change in floor and reset the position filter.
            filteredPosition = (!reset && current != null && filterInit)
                               ? smoother.smooth(current, position, previousPosition, settings)
                               : position.getPosition().getXyz();
        }

        public static final class Smoother
        {
            private Smoother() {
            }

            public final XyzMetricPoint smooth(XyzMetricPoint filteredPosition, MapPosEstimate position,
                                         MapPosEstimate previousPosition, PositionSettings settings) {
                Intrinsics.checkParameterIsNotNull(filteredPosition, "filteredPosition");
                Intrinsics.checkParameterIsNotNull(position, "position");
                Intrinsics.checkParameterIsNotNull(settings, "settings");
                // Exponential smoothing. Example: factor 0.2, filtered x 10, new x 20 gives 0.8*10
                // + 0.2*20 = 12.
                double factor = settings.getSmoothingFactor2();

                double smoothedX = (1 - factor) * filteredPosition.getX() + factor * position.getPosition().getX();
                double smoothedY = (1 - factor) * filteredPosition.getY() + factor * position.getPosition().getY();

                // Height is dropped; comparisons against the filter use XY distance only.
                XyzMetricPoint smoothedPosition = new XyzMetricPoint(smoothedX, smoothedY, 0.0);

                XyzMetricPoint positionXyz = position.getPosition().getXyz();

                // Give up if the filtered position deviates too much from the given position
                return (filteredPosition.distanceXyTo(positionXyz) > 30.0) ? positionXyz : smoothedPosition;
            }
        }

        public static final Smoother smoother = new Smoother();
    }

    private final MovementThresholdChecker thresholdChecker;
    private final StepCounter stepCounter;
    private final String computerName = "PositionVariabilityComputerImpl";
    /**
     * Last computed variability; kept when an update gives no new information.
     */
    private PositionVariability state;
    private PositionSettings settings;
    private final PositionVariabilityComputerDebugLogger stateTracker = PositionVariabilityComputerDebugLogger.Companion.getInstance();

    /**
     * Creates a PositionVariabilityComputer that derives a {@link PositionVariability} from position estimates.
     *
     * @param settings                        Settings to configure the calculation. See {@link PositionSettings} for more information.
     * @param initPositionVariabilityState    Initial value of the PositionVariability
     * @param initPositionVariabilityCount    Initial value of the internal counter of steady positions
     * @param currentPosition                 Current position estimate, may be null
     */
    public PositionVariabilityComputer(PositionSettings settings, PositionVariability initPositionVariabilityState, int initPositionVariabilityCount, MapPosEstimate currentPosition) {
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(initPositionVariabilityState, "initPositionVariabilityState");
        this.settings = settings;
        this.state = initPositionVariabilityState;
        this.stepCounter = new StepCounter(initPositionVariabilityCount, this.settings);
        // without an initial position the filter starts empty and is set by the first update
        this.thresholdChecker = new MovementThresholdChecker(this.settings, currentPosition);
    }

    /**
     * Sources other than the three handled keep the previous state unchanged and leave the filter
     * and counter untouched.
     */
    @Override
    public PositionVariability computeState(MapPosEstimate position, LocationStatus locationStatus, PositioningSource navFilterStatus,
                                            AvailabilityState locationAvailability, MotionDetector.MotionState walkingState, RadioUpdateState radioUpdateState)
    {
        Intrinsics.checkParameterIsNotNull(position, "position");
        Intrinsics.checkParameterIsNotNull(locationStatus, "locationStatus");
        Intrinsics.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
        Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
        Intrinsics.checkParameterIsNotNull(walkingState, "walkingState");
        Intrinsics.checkParameterIsNotNull(radioUpdateState, "radioUpdateState");
        stateTracker.addPosition(position);
        if (navFilterStatus == PositioningSource.NATIVE_STEP_COUNTER) {
            state = resetToVariable();
        } else if (navFilterStatus == PositioningSource.STEP) {
            state = stateFromWalking(walkingState);
        } else if (navFilterStatus == PositioningSource.BLE) {
            state = stateFromPosition(position, locationStatus, radioUpdateState);
        }
        stateTracker.addPositionVariabilityState(state);
        return state;
    }

    /**
     * Creates a computer with default settings, {@link PositionVariability}.UNDEFINED as initial state,
     * a counter of 0 and no initial position.
     */
    public PositionVariabilityComputer()
    {
        // Mask 15 sets bits 1, 2, 4 and 8, so every argument takes its default.
        this(null, null, 0, null, 15, null);
    }

    /**
     * Creates a computer with the given settings, {@link PositionVariability}.UNDEFINED as initial state,
     * a counter of 0 and no initial position.
     *
     * @param settings The settings for the computation
     */
    public PositionVariabilityComputer(PositionSettings settings)
    {
        // Mask 14 leaves bit 1 clear, so the given settings are kept and the rest take defaults.
        this(settings, null, 0, null, 14, null);
    }

    private PositionVariability resetToVariable() {
        stepCounter.reset();
        return PositionVariability.VARIABLE;
    }

    private PositionVariability stateFromWalking(MotionDetector.MotionState walkingState) {
        // While walking or running the counter restarts. Any other motion state keeps both the
        // state and the counter as they are.
        if ((walkingState == MotionDetector.MotionState.WALKING) || (walkingState == MotionDetector.MotionState.RUNNING)) {
            stepCounter.reset();
            return PositionVariability.VARIABLE;
        } else {
            return state;
        }
    }

    private PositionVariability stateFromPosition(MapPosEstimate position, LocationStatus locationStatus, RadioUpdateState radioUpdateState) {
        // No location keeps the last state and does not feed the filter, so the next update
        // compares against the last known position.
        if (locationStatus == LocationStatus.NO_LOCATION_AVAILABLE) {
            return state;
        }
        boolean isFix = thresholdChecker.updateFilter(position, radioUpdateState);
        stateTracker.addStationary(isFix);
        if (isFix) {
            stepCounter.reset();
            return PositionVariability.VARIABLE;
        }
        boolean withinThresholds = thresholdChecker.isWithinThresholds(position, locationStatus);
        stateTracker.addMoving(withinThresholds);
        boolean stableCriteria;
        if (withinThresholds) {
            // Steady updates move towards STEADY one at a time. Unsteady updates drop the counter
            // by the decrement step but still report VARIABLE immediately.
            stepCounter.increment();
        } else {
            stepCounter.decrement();
        }
        stableCriteria = stepCounter.isThresholdReached();
        stateTracker.addTurning(stableCriteria);
        // STEADY needs both the current update within thresholds and a full counter. Within
        // thresholds with a partial counter gives PENDING_STEADY.
        if (withinThresholds && stableCriteria) {
            return PositionVariability.STEADY;
        } else if (withinThresholds && !stableCriteria) {
            return PositionVariability.PENDING_STEADY;
        } else {
            return PositionVariability.VARIABLE;
        }
    }

    // Uses the default value for each argument whose bit is set in the mask
    public PositionVariabilityComputer(PositionSettings settings, PositionVariability initialState, int initialVariabilityCount, MapPosEstimate initialPosition, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0?(PositionSettings) new Settings():settings, (mask & 2) != 0?PositionVariability.UNDEFINED:initialState, (mask & 4) != 0?0:initialVariabilityCount, (mask & 8) != 0?null:initialPosition);
    }
}
