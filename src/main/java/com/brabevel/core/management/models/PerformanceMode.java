/*
 * Integer constants for performance modes, in the same source-only annotation style as the other
 * int state types.
 */
package com.brabevel.core.management.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All PerformanceModes
 */

@Retention(RetentionPolicy.SOURCE)
public @interface PerformanceMode {
  int UNKNOWN = 0;
  int HIGH_PERFORMANCE = 1;
  int BATTERY_SAVING = 2;
}
