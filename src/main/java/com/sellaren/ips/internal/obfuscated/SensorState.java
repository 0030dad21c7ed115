/*
 * Pairs a BeaconIdentity with one RSSI value.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorState {
    BeaconIdentity getBeaconIdentity();
    double getRssi();
}
