/*
 * Contract for a sensor that can be started and stopped, reports its status flags, and manages
 * sample listeners.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorController {
    boolean isCalibrated();

    boolean isEnabled();

    boolean isReady();

    boolean isRunning();

    void addListener(SensorSampleListener listener);

    void removeListener(SensorSampleListener listener);

    void start();

    void stop();
}
