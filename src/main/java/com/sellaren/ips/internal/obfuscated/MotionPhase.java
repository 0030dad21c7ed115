/*
 * States of a floor change: none, transient, up or down in progress, up or down detected.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Phase of a vertical (floor) change as the vertical filter tracks it.
 */
public enum MotionPhase {
  UNCHANGED,
  TRANSIENT_PHASE,
  UP_CHANGE_IN_PROGRESS,
  DOWN_CHANGE_IN_PROGRESS,
  UP_CHANGE_DETECTED,
  DOWN_CHANGE_DETECTED
}
