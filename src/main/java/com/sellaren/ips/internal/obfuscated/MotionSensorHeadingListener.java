package com.sellaren.ips.internal.obfuscated;

/**
 * Receives the shared estimate object, which changes after the call returns.
 */
public interface MotionSensorHeadingListener {
    void onHeadingEstimate(HeadingSwitcherEstimate headingSwitcherEstimate);
}
