/*
 * Notified of each detected step's time, and of motion-state changes with step frequency.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StepDetectorListener {

    void onStepTime(long timeInNanos);

    void onStep(MotionDetector.MotionState newState, double speedInHz);
}
