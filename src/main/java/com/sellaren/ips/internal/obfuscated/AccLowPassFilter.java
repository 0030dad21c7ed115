package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The LowPassFilter is used to approximating the direction of gravity. Calculation flow:
 * <ul>
 * <li>
 * Initialise filteredVector with the first acceleration sample.
 * </li>
 * <li>
 * Smooth every further acceleration sample into filteredVector.
 * </li>
 * <li>
 * Once initialised, filterMotion() and filterGyro() project measurements onto filteredVector.
 * </li>
 * </ul>
 */
public class AccLowPassFilter {
    private Vector3 filteredVector;
    private boolean initialized;
    private int countdown;

    private long timeDeltaNanos;
    private long lastTimeNanos;


    public AccLowPassFilter() {
        // Set before reset() as well; reset() assigns it again.
        filteredVector = Vector3Impl.companion.zero();
        reset();
    }


    //reset
    public void reset() {
        filteredVector = Vector3Impl.companion.zero();
        initialized = false;
    }

    /**
     * Updates the time delta and the last sample time.
     *
     * @param acc
     */
    private void updateTiming(Anchorable acc) {
        long currentTimeNanos = acc.getTimeNanos();
        // The first call measures from lastTimeNanos = 0, so the delta equals the absolute
        // timestamp.
        timeDeltaNanos = currentTimeNanos - lastTimeNanos;
        lastTimeNanos = currentTimeNanos;
    }

    /**
     * Initializes the filter with the given acceleration vector.
     *
     * @param acc first acceleration sample to reference.
     */
    private void initFilter(Anchorable acc) {
        filteredVector = acc.getPosition();
    }


    /**
     * Calculates the approximated rate in Hz, based on the time between this and the
     * last filter update.
     *
     * @return  the approximated rate in Hz, based on the time between this and the
     *          last filter update. returns defaultRate if no update has taken place yet.
     */
    private int computeRateHz() {
        // A zero or negative delta falls back to 25 Hz. Deltas above 1 s truncate to 0.
        return timeDeltaSec() > 0 ? (int) (1.0 / timeDeltaSec()) : defaultRate;
    }

    /**
     * updates the countDown. It checks if the acceleration minus the gravity exceeds the
     * gravity threshold. If so, the countdown is set to the current rate (or defaultRate).
     * Otherwise, the countdown reduces by one down to 0
     *
     * @param acc contains the gravity and linear acceleration.
     */
    private void updateCountdown(Anchorable acc) {
        Vector3 motion = filterMotion(acc);
        double motionMag = motion.length();

        int rate;
        // The countdown is restarted at about one second's worth of samples whenever perpendicular
        // motion exceeds 1 m/s^2.
        if (motionMag > gravityThreshold) {
            rate = computeRateHz();
        } else if (countdown > 0) {
            // Otherwise it counts down by one per sample and stops at 0.
            rate = countdown - 1;
        } else {
            return;
        }

        countdown = rate;
    }


    /**
     * Calculates the delta between this and the last filter update, in seconds.
     *
     * @return  the delta between this and the last filter update, in seconds.
     */
    private double timeDeltaSec() {
        // The factor 1e-9 converts nanoseconds to seconds.
        return timeDeltaNanos * ONE_BILLION_INV;
    }


    private void updateFilter(Anchorable acc) {
        // The relaxation depends on the time between samples. We use exponential smoothing to filter the acceleration:
        //   filteredVector = filteredVector * (1 - relaxation) + acc.getPosition() * relaxation
        double relaxation = Math.min(1, cutoffScale * timeDeltaSec());
        double oneMinusRelaxation = 1 - relaxation;
        double x = relaxation * acc.getPosition().x() + oneMinusRelaxation * filteredVector.x();
        double y = relaxation * acc.getPosition().y() + oneMinusRelaxation * filteredVector.y();
        double z = relaxation * acc.getPosition().z() + oneMinusRelaxation * filteredVector.z();

        filteredVector = new Vector3Impl(x, y, z);
    }




    /**
     * Rotates m around the x-axis using the estimated gravity direction.
     *
     * @param m
     * @return the rotated vector. returns null, if filter is not initialised.
     */
    public Vector3 rotateVector(Vector3 m) {
        // Returns null until the first acceleration sample has arrived.
        if (!initialized) return null;

        double norm = Math.hypot(filteredVector.y(), filteredVector.z());
        double cZ = filteredVector.z() / norm;
        double sengZ = -filteredVector.y() / norm;
        double cY = filteredVector.y() / norm;
        double senY = filteredVector.z() / norm;

        m = m.transform(new double[]{1.0, 0.0, 0.0, 0.0, cZ, sengZ, 0.0, cY, senY});
        return m;
    }

    /**
     * computes the perpendicular component of the measurement. The motion is
     * obtained by subtracting the measurement projected on the estimated gravity vector (lowpass-filtered).
     *
     * @param motionMeasurement measurement to project
     * @return if the filter is initialized, motion is returned. Otherwise, null.
     */
    public Vector3 filterMotion(Positioned motionMeasurement) {
        if (!initialized) return null;

        // Removes the component along the estimated gravity direction.
        return motionMeasurement.getPosition().perpendicularComponent(filteredVector);
    }

    /**
     * Computes the turn rate around the filtered gravity direction.
     *
     * @param gyroMeasurement
     * @return null if not initialized, otherwise the turn rate
     */
    public Double filterGyro(Locatable gyroMeasurement) {
        if (!initialized) return null;

        // The sign is inverted: turn rate is the negated gyro component along gravity.
        return -gyroMeasurement.getPosition().projectionLength(filteredVector);
    }

    /**
     * Updates the filter using the new acceleration reading.
     *
     * @param acc contains the new acceleration measurements.
     */
    public void update(Anchorable acc) {
        updateTiming(acc);
        if(!initialized){
            // The first sample seeds the filter, so the smoothing that follows does not start from
            // the origin.
            initFilter(acc);
            initialized = true;
        }

        // Must come after initialization, because filterMotion returns null before it and the
        // countdown update would then fail.
        updateCountdown(acc);
        updateFilter(acc);
    }

    public boolean isCountingDown() {
        // True while recent strong motion is still counting down; onHeading ignores the compass
        // during this time.
        return countdown>0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Fallback rate in Hz when no positive time delta is known.
     */
    final static private int defaultRate = 25;
    /**
     * Threshold on the magnitude of the acceleration component perpendicular to the estimated gravity.
     * Exceeding it restarts the countdown.
     */

    final static private double gravityThreshold = 1;//m/s^2


    /**
     * Scales the time delta into the relaxation of the exponential smoothing.
     */
    private final static double cutoffScale = 1.5;

    /**
     * Converts nanoseconds to seconds.
     */
    private static final double ONE_BILLION_INV = 1.e-9;


    public static final Companion companion = new Companion(null);
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
