/*
 * Contract for a startable component that registers scan listeners and reporting-frequency modes
 * and takes AppState2 events.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorStateCallback {
    boolean isActive();

    boolean isPaused();

    void addListener(ScanListener listener);

    void addCallback(ReportingFrequencyMode mode);

    void onEvent(AppState2 event);

    void start();

    void stop();
}
