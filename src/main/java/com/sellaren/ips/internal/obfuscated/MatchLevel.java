/*
 * Declares five match levels, whose declaration order, and so their ordinals, runs from NO_MATCH
 * to FULL_MATCH.
 */
package com.sellaren.ips.internal.obfuscated;

public enum MatchLevel {
    NO_MATCH,
    INCONCLUSIVE,
    WEAK_MATCH,
    SOLID_MATCH,
    FULL_MATCH
}
