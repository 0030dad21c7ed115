package com.sellaren.ips.internal.obfuscated;

/**
 * A sensor source that can be started and given a completion callback.
 */
public interface SensorListener {
    void start();

    void setCallback(Callback<Unit2> callback);
}
