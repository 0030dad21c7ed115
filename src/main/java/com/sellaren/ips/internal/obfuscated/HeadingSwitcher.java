/*
 * Chooses between a motion sensor heading and a navigation filter heading, and publishes the
 * result to listeners. updateMotionHeading feeds motion headings, onNavFilterEstimate feeds filter
 * estimates with their standard deviation, and onAvailabilityChanged gates the filter path. All
 * three act on one shared HeadingSwitcherEstimate, whose headingSource field decides which input
 * is applied. When the source changes, updateHeading spreads the jump between the old and new
 * heading over settings.getIterationCount() updates.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeadingSwitcher implements HeadingProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Standard deviation of π rad, attached to the initial estimate and to every motion sensor
     * heading.
     */
    private static double defaultHeadingStdDev = 3.141592653589793d;
    private AvailabilityState availability;
    private HeadingSwitcherEstimate headingEstimate;
    private final ListenerSet<MotionSensorHeadingListener> motionSensorListeners;
    private final SensorParams settings;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker2) {
            this();
        }
    }

    public HeadingSwitcher(SensorParams sensorParams) {
        Intrinsics.checkNotNullParameter(sensorParams, "settings");
        this.settings = sensorParams;
        // Starts on the motion sensor with the counter already at the iteration count, so the
        // first headings are applied with no blending.
        this.headingEstimate = new HeadingSwitcherEstimate(0.0d, Double.valueOf(defaultHeadingStdDev), HeadingSource.MOTION_SENSOR, this.settings.getIterationCount(), 0.0d);
        this.motionSensorListeners = new ListenerSet<>();
        // Filter estimates are ignored until onAvailabilityChanged reports AVAILABLE.
        this.availability = AvailabilityState.NOT_AVAILABLE;
    }

    /**
     * Applies heading d with standard deviation d2, then notifies listeners. A counter of 0 marks
     * a fresh switch: the gap from the last published heading to d is stored, and each later call
     * adds a shrinking share of that gap. Example with iteration count 4 and a stored gap of 0.8:
     * the offsets are 0.6, 0.4, 0.2 and 0.0. After that the counter stays at 4 and d passes
     * through unchanged.
     */
    private final void updateHeading(double d, double d2) {
        double d3;
        if (this.headingEstimate.getTransitionCounter() == 0) {
            HeadingSwitcherEstimate headingSwitcherEstimate = this.headingEstimate;
            // Uses the heading still held from the previous source, so it has to run before
            // setHeadingNedInRad overwrites that heading below.
            headingSwitcherEstimate.setTransitionDiff(ArrayFilters.wrapAngle(headingSwitcherEstimate.getHeadingNedInRad() - d));
        }
        // Fade out the jump between the two heading sources over the configured number of iterations.
        if (this.headingEstimate.getTransitionCounter() < this.settings.getIterationCount()) {
            d3 = this.headingEstimate.getTransitionDiff() * (1.0d - (((double) (this.headingEstimate.getTransitionCounter() + 1)) / ((double) this.settings.getIterationCount())));
            this.headingEstimate.setTransitionCounter(this.headingEstimate.getTransitionCounter() + 1);
        } else {
            // This branch is also taken when the iteration count is 0 or less, because the counter
            // is never negative, so the division above never sees a zero divisor.
            d3 = 0.0d;
        }
        this.headingEstimate.setHeadingNedInRad(ArrayFilters.wrapAngle(d + d3));
        this.headingEstimate.setHeadingStdDevInRad(Double.valueOf(d2));
        final class NotifyListeners extends Lambda implements Transform {
            NotifyListeners() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((MotionSensorHeadingListener) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(MotionSensorHeadingListener listener) {
                Intrinsics.checkNotNullParameter(listener, "it");
                listener.onHeadingEstimate(HeadingSwitcher.this.headingEstimate);
            }
        }
        // Each listener receives the headingEstimate field object itself, which later updates go
        // on modifying.
        this.motionSensorListeners.forEach(new NotifyListeners());
    }

    /**
     * Passing true sets the counter to the iteration count, which skips blending; passing false
     * resets it to 0, so the next updateHeading starts a blend. useMotionSensorHeading below
     * follows the same rule.
     */
    private final void useNavFilterHeading(boolean z) {
        this.headingEstimate.setHeadingSource(HeadingSource.NAVFILTER);
        this.headingEstimate.setTransitionCounter(z ? this.settings.getIterationCount() : 0);
        GuiDebugLogger.Companion.getInstance().log("NavFilter heading");
    }

    private final void useMotionSensorHeading(boolean z) {
        this.headingEstimate.setHeadingSource(HeadingSource.MOTION_SENSOR);
        this.headingEstimate.setTransitionCounter(z ? this.settings.getIterationCount() : 0);
        GuiDebugLogger.Companion.getInstance().log("Motion sensor heading");
    }

    @Override
    public void updateMotionHeading(double d) {
        // Motion headings are dropped while the navigation filter is the source.
        if (this.headingEstimate.getHeadingSource() == HeadingSource.MOTION_SENSOR) {
            updateHeading(d, defaultHeadingStdDev);
        }
    }

    @Override
    public void addListener(MotionSensorHeadingListener motionSensorHeadingListener) {
        Intrinsics.checkNotNullParameter(motionSensorHeadingListener, "motionSensorHeadingListener");
        this.motionSensorListeners.addListener(motionSensorHeadingListener);
    }

    @Override
    public void onNavFilterEstimate(NavHeadingEstimate navHeadingEstimate) {
        Intrinsics.checkNotNullParameter(navHeadingEstimate, "navFilterHeadingEstimate");
        // Estimates that arrive while availability is not AVAILABLE neither switch the source nor
        // update the heading.
        if (this.availability == AvailabilityState.AVAILABLE) {
            boolean z = true;
            // Switches to the filter once its deviation falls below the gyro threshold, and
            // switches back only when it rises above the compass threshold. Example: with a gyro
            // threshold of 0.1 and a compass threshold of 0.3, a deviation of 0.2 keeps whichever
            // source is active.
            if (this.headingEstimate.getHeadingSource() == HeadingSource.MOTION_SENSOR && navHeadingEstimate.getHeadingStdDevInRad() < this.settings.getGyroVariance()) {
                // A deviation of exactly 0.0 switches with no blending; any other qualifying value
                // starts a blend.
                if (navHeadingEstimate.getHeadingStdDevInRad() != 0.0d) {
                    z = false;
                }
                useNavFilterHeading(z);
            } else if (this.headingEstimate.getHeadingSource() == HeadingSource.NAVFILTER && navHeadingEstimate.getHeadingStdDevInRad() > this.settings.getCompassVariance()) {
                useMotionSensorHeading(false);
            }
            // Runs after the switch check, so the estimate that triggered a switch to the filter
            // is applied at once. After a switch back to the motion sensor, nothing is applied
            // until updateMotionHeading is called.
            if (this.headingEstimate.getHeadingSource() == HeadingSource.NAVFILTER) {
                updateHeading(navHeadingEstimate.getHeadingNedInRad(), navHeadingEstimate.getHeadingStdDevInRad());
            }
        }
    }

    @Override
    public void onAvailabilityChanged(AvailabilityState availabilityState) {
        Intrinsics.checkNotNullParameter(availabilityState, "availability");
        this.availability = availabilityState;
        // Losing availability while on the filter falls back to the motion sensor with blending.
        // Regaining availability does not switch back until a qualifying estimate arrives.
        if (this.headingEstimate.getHeadingSource() == HeadingSource.NAVFILTER && availabilityState != AvailabilityState.AVAILABLE) {
            useMotionSensorHeading(false);
        }
    }

    @Override
    public void removeListener(MotionSensorHeadingListener motionSensorHeadingListener) {
        Intrinsics.checkNotNullParameter(motionSensorHeadingListener, "motionSensorHeadingListener");
        this.motionSensorListeners.removeListener(motionSensorHeadingListener);
    }
}
