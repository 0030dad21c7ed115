/*
 * Tuning values for MotionDetector: enter and stay thresholds, smoothing, decay, output scale and
 * an on/off switch.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MotionSettings {
  double getStandingWalkThreshold();

  double getWalkingStayThreshold();

  double getRunThreshold();

  double getRunningStayThreshold();

  double getSmoothingFactor();

  double getSpeedDecay();

  double getStepScale();

  boolean isMotionDetectionEnabled();
}
