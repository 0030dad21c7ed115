/*
 * Callbacks a vertical filter makes for changes, speed transitions and motion.
 */
package com.sellaren.ips.internal.obfuscated;

public interface VerticalFilterListener {
    void onChangeDetected();
    void onSpeedStateChanged(SpeedState speedState);
    void onMotionInput(MotionInput motionInput);
}
