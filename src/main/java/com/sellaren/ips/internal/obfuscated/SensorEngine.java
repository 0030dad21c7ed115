/*
 * Combines the scan-listener and settings-handler roles and adds stop, which ends the session's
 * reporting.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Reporting that runs for one positioning session until stopped; the positioning controller hands
 * it each BLE scan and each navigation filter update.
 */
public interface SensorEngine extends BleScanListener, PositioningSettingsHandler {
    void stop();
}
