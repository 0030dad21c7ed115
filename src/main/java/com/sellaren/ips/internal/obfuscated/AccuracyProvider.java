/*
 * Extends the sensor state contract with one getter returning a time in seconds.
 */
package com.sellaren.ips.internal.obfuscated;

public interface AccuracyProvider extends SensorState {

    double getTimeSeconds();

}
