/*
 * Callback that receives the new motion state and the scaled rate.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MotionListener {
  void onMotionChanged(MotionDetector.MotionState newState, double scale);
}
