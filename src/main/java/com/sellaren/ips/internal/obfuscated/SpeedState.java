/*
 * Plain enum of three vertical speed classes, with no fields or behavior.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Vertical speed class detected from pressure: none, escalator-like or elevator-like.
 */
public enum SpeedState {
  NONE,
  ESCALATOR_SPEED,
  ELEVATOR_SPEED
}
