package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives calibrated samples of each sensor type.
 */
public interface SensorSampleListener {
    /**
     * Called whenever a new value from the accelerometer sensor became available.
     */
    void onAccelerationSample(Anchorable acceleration);

    /**
     * Called whenever a new value from the gyroscope sensor became available.
     *
     * @param gyro A new signal returned by the gyroscope sensor.
     */
    void onGyroscopeSample(Locatable gyro);

    /**
     * Called whenever a new value from the magnetometer sensor became available.
     *
     * @param heading A new sample returned by the magnetometer sensor.
     */
    void onMagneticSample(Trackable heading);

    /**
     * Called whenever a new value from the pressure sensor became available.
     *
     * @param pressure A new pressure returned by the pressure sensor.
     */
    void onPressureSample(TimeStamped pressure);

    /**
     * Called with a new motion sample.
     */
    void onMotionSample(ServiceState motion);

    /**
     * Called when listeners should drop state built from earlier samples.
     */
    void onReset();

    final class Defaults {
        /**
         * Only checks that pressure is non-null; it does not notify the listener.
         */
        public static void checkPressure(SensorSampleListener listener, TimeStamped pressure) {
            Intrinsics.checkNotNullParameter(pressure, "pressure");
            // do nothing
        }
    }
}
