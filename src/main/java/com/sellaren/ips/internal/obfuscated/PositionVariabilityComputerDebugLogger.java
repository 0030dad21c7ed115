/*
 * Keeps one process-wide, in-memory log of motion and position signals. These are position
 * variability states, raw and filtered positions, speed, altitude and heading, plus boolean flags
 * for stationary, moving, turning, walking, standing, acceleration, rotation and elevator. Callers
 * pass no timestamp. Instead, each add method hands a lambda to withTimestamp, which reads the
 * time from the SensorTimeProvider in clock. It runs the lambda only when the static enabled flag
 * is true and a clock is set. Callers get the shared instance from Companion.getInstance through a
 * Kotlin lazy value that PositionVariabilityComputerDebugLoggerProvider fills from Holder.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;

public final class PositionVariabilityComputerDebugLogger {

    /**
     * Shared by all instances and starts false, so nothing is recorded until it is turned on.
     */
    private static boolean enabled = false;

    public static final Companion Companion = new Companion(null);

    private static final Lazy<PositionVariabilityComputerDebugLogger> lazyInstance;

    /**
     * Starts null; while it is null, getTimestamp returns null and every add call records nothing,
     * even when enabled is true.
     */
    private SensorTimeProvider clock;

    /**
     * Every list gets entries in call order, each stamped with the clock's time at the moment of
     * the add call.
     */
    private final List<ObjectWithTime<PositionVariability>> positionVariabilityStates = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> stationaryFlags = new ArrayList<>();

    private final List<ObjectWithTime<MapPosEstimate>> positions = new ArrayList<>();

    private final List<ObjectWithTime<XyzMetricPoint>> filteredPositions = new ArrayList<>();

    private final List<ObjectWithTime<Double>> speedValues = new ArrayList<>();

    private final List<ObjectWithTime<Double>> altitudeValues = new ArrayList<>();

    private final List<ObjectWithTime<Double>> headingValues = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> movingFlags = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> turningFlags = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> walkingFlags = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> standingFlags = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> accelerationFlags = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> rotationFlags = new ArrayList<>();

    private final List<ObjectWithTime<Boolean>> elevatorFlags = new ArrayList<>();

    private PositionVariabilityComputerDebugLogger() {
    }

    /**
     * The marker argument is ignored; Holder passes null here to create the shared instance.
     */
    public PositionVariabilityComputerDebugLogger(DefaultConstructorMarker marker) {
        this();
    }

    // Runs the action with the clock's current time, only when logging is enabled and a clock is set.
    private final void withTimestamp(Transform<? super Long, Unit> action) {
        // The clock is read before enabled is checked, so getTimeMillis runs on every add call,
        // even while logging is off.
        Long t = this.getTimestamp();
        if (enabled && t != null) {
            action.invoke(t);
        }
    }

    /**
     * Returns milliseconds from the clock, or null when no clock is set.
     */
    private final Long getTimestamp() {
        SensorTimeProvider clock = this.clock;
        // The long from getTimeMillis is boxed to Long so that null can mean that no clock is set.
        return clock != null ? clock.getTimeMillis() : null;
    }

    /**
     * The speed is boxed to Double when stored, with no range check.
     */
    public final void addSpeed(double speed) {
        this.withTimestamp((t) -> {
            speedValues.add(new ObjectWithTime<>((long) t, speed));
            return Unit.INSTANCE;
        });
    }

    public final void addPositionVariabilityState(PositionVariability positionVariabilityState) {
        // Throws on a null argument before enabled or the clock is looked at, so a null fails even
        // while logging is off.
        Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
        this.withTimestamp((t) -> {
            positionVariabilityStates.add(new ObjectWithTime<>((long) t, positionVariabilityState));
            return Unit.INSTANCE;
        });
    }

    public final void addPosition(MapPosEstimate position) {
        // Same null check as the other object-taking add methods; it runs whether or not logging
        // is enabled.
        Intrinsics.checkNotNullParameter(position, "position");
        this.withTimestamp((t) -> {
            positions.add(new ObjectWithTime<>((long) t, position));
            return Unit.INSTANCE;
        });
    }

    public final void addFilteredPosition(XyzMetricPoint filteredPosition) {
        // Rejects null up front, then stores the filtered point under the clock's current time.
        Intrinsics.checkNotNullParameter(filteredPosition, "filteredPosition");
        this.withTimestamp((t) -> {
            filteredPositions.add(new ObjectWithTime<>((long) t, filteredPosition));
            return Unit.INSTANCE;
        });
    }

    /**
     * The flag is boxed to Boolean; each call adds one entry, even when the value is the same as
     * the last one.
     */
    public final void addStationary(boolean stationary) {
        this.withTimestamp((t) -> {
            stationaryFlags.add(new ObjectWithTime<>((long) t, stationary));
            return Unit.INSTANCE;
        });
    }

    public final void addAltitude(double altitude) {
        this.withTimestamp((t) -> {
            altitudeValues.add(new ObjectWithTime<>((long) t, altitude));
            return Unit.INSTANCE;
        });
    }

    public final void addMoving(boolean moving) {
        this.withTimestamp((t) -> {
            movingFlags.add(new ObjectWithTime<>((long) t, moving));
            return Unit.INSTANCE;
        });
    }

    /**
     * For example, with enabled true and a clock returning 5000, addHeading(90.0) appends
     * ObjectWithTime(5000, 90.0) to headingValues.
     */
    public final void addHeading(double heading) {
        this.withTimestamp((t) -> {
            headingValues.add(new ObjectWithTime<>((long) t, heading));
            return Unit.INSTANCE;
        });
    }

    public final void addTurning(boolean turningFlag) {
        this.withTimestamp((t) -> {
            turningFlags.add(new ObjectWithTime<>((long) t, turningFlag));
            return Unit.INSTANCE;
        });
    }

    public final void addWalking(boolean walkingFlag) {
        this.withTimestamp((t) -> {
            walkingFlags.add(new ObjectWithTime<>((long) t, walkingFlag));
            return Unit.INSTANCE;
        });
    }

    public final void addStanding(boolean standingFlag) {
        this.withTimestamp((t) -> {
            standingFlags.add(new ObjectWithTime<>((long) t, standingFlag));
            return Unit.INSTANCE;
        });
    }

    public final void addAcceleration(boolean accelerationFlag) {
        this.withTimestamp((t) -> {
            accelerationFlags.add(new ObjectWithTime<>((long) t, accelerationFlag));
            return Unit.INSTANCE;
        });
    }

    public final void addRotation(boolean rotationFlag) {
        this.withTimestamp((t) -> {
            rotationFlags.add(new ObjectWithTime<>((long) t, rotationFlag));
            return Unit.INSTANCE;
        });
    }

    public final void addElevator(boolean elevatorFlag) {
        this.withTimestamp((t) -> {
            elevatorFlags.add(new ObjectWithTime<>((long) t, elevatorFlag));
            return Unit.INSTANCE;
        });
    }

    static {
        // Kotlin's default lazy mode synchronizes the first getValue, so the provider runs once
        // and the instance is reused afterwards.
        lazyInstance = LazyKt.lazy(PositionVariabilityComputerDebugLoggerProvider.INSTANCE);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PositionVariabilityComputerDebugLogger getInstance() {
            return lazyInstance.getValue();
        }
    }

    /**
     * Holder's static logger is created when Holder is first touched from the provider, so the
     * logger is built on the first getInstance call.
     */
    static final class Holder {

        public static final Holder INSTANCE = new Holder();

        private static final PositionVariabilityComputerDebugLogger logger = new PositionVariabilityComputerDebugLogger(null);

        private Holder() {
        }

        public final PositionVariabilityComputerDebugLogger getLogger() {
            return logger;
        }
    }
}
