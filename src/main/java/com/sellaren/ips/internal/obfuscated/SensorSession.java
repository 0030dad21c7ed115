/*
 * Contract for a startable, stoppable session that takes events and samples and notifies
 * ResultListener callbacks.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorSession {
    boolean isActive();

    boolean isPaused();

    void addCallback(ResultListener listener);

    void addObserver(PerformanceMode performanceMonitor);

    void onEvent(AppState2 event);

    void onSample(AvailabilityState sample, PositionVariability lastPressure);

    void removeCallback(ResultListener listener);

    void start();

    void stop();
}
