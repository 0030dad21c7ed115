package com.sellaren.ips.internal.obfuscated;

/**
 * Reporting that runs for one positioning session until stopped.
 */
public interface SensorEngine {
    void stop();
}
