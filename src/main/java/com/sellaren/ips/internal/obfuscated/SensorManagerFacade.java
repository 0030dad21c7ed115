/*
 * Contract for a sensor front end that pairs start and stop with registering the different
 * listener kinds, and takes AppState2 events and availability samples. It also exposes its active
 * and paused flags, its DeviceConfiguration status and the last event. addExtendedListener and
 * addObserver have no matching remove method in this interface.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorManagerFacade {
    void start();

    void addEventListener(OutputListener listener);

    void addSensorListener(SensorSampleListener listener);

    void addResultListener(ResultListener callback);

    void addExtendedListener(ExtendedSensorData sensorData);

    void addObserver(PerformanceMode performanceMonitor);

    void addSensorObserver(Listener2 healthMonitor);

    void onEvent(AppState2 event);

    void onSample(AvailabilityState sample, PositionVariability lastPressure);


    void stop();

    void removeEventListener(OutputListener callback);

    void removeResultListener(ResultListener callback);

    void removeSensorListener(SensorSampleListener startCallback);

    void removeSensorObserver(Listener2 observer);

    boolean isActive();

    boolean isPaused();

    DeviceConfiguration getStatus();

    AppState2 getLastEvent();
}
