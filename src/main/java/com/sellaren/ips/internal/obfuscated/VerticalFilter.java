/*
 * Contract both vertical filters implement: feed timestamped samples, read results, set listener.
 */
package com.sellaren.ips.internal.obfuscated;

public interface VerticalFilter {
    void setListener(VerticalFilterListener listener);
    void update(TimeStamped measurement);
    boolean hasMeasurement();
    SpeedState getSpeedState();
    MotionInput getMotionInput();
}
