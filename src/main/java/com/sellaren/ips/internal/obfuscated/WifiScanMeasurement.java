/*
 * WifiMeasurement subtype that declares no members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface WifiScanMeasurement extends WifiMeasurement {
}
