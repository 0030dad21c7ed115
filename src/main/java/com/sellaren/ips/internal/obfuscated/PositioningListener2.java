/*
 * Marker interface that adds nothing beyond the WifiScanMeasurement contract.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositioningListener2 extends WifiScanMeasurement {
}
