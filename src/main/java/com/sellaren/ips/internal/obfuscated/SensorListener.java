package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

/**
 * A sensor source that can be started and given a completion callback.
 */
public interface SensorListener {
    void start();

    void setCallback(Callback<Unit> callback);
}
