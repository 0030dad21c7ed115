package com.sellaren.ips.internal.obfuscated;

/**
 * A pressure sensor that takes measurements and can be stopped.
 */
public interface PressureSensor {

    boolean isActive();

    void measure(double value, Callback<Unit2> callback);

    void stop();
}
