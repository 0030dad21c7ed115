/*
 * The three possible outcomes of testing one location against one zone.
 */
package com.sellaren.ips.internal.obfuscated;

public enum ZoneDetectionStatus {
    INSIDE,
    OUTSIDE,
    UNDECIDED
}
