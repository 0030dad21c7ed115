/*
 * Contract for a sensor listener that starts, optionally with a task, stops, and accepts a
 * callback.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SensorListener {
    void start();

    void start(Function0<Unit> task);

    void stop();

    void setCallback(Callback<Unit> callback);
}
