/*
 * Marker type joining SensorParams and StepDetectorSettings, adding no methods of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface DebugSource extends SensorParams, StepDetectorSettings {
}
