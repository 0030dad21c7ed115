/*
 * Declares three fixed referencing choices; their ordinal() values are 0, 1 and 2 in this order.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * How radio levels are referenced: absolute, relative to the scan, or relative with a recursive
 * bias estimate.
 */
public enum ReferenceMode {
  STANDARD,
  RELATIVE,
  RECURSIVE_RELATIVE
}
