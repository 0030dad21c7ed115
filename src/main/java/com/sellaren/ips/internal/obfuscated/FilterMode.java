/*
 * Five constants, RAW, CLASSIC, RESPONSIVE, SMOOTH and UNDEFINED, with no other members.
 */
package com.sellaren.ips.internal.obfuscated;

public enum FilterMode {
    RAW,
    CLASSIC,
    RESPONSIVE,
    SMOOTH,
    UNDEFINED
}
