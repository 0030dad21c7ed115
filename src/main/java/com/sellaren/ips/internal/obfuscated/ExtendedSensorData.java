/*
 * Extends SensorValues with a flag saying whether the data is available.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ExtendedSensorData extends SensorValues {
    boolean isAvailable();
}
