/*
 * Contract for a pressure sensor: an activity check, a measurement that reports through a
 * callback, and stop.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

public interface PressureSensor {

    boolean isActive();

    void measure(double value, Callback<Unit> callback);

    void stop();
}
