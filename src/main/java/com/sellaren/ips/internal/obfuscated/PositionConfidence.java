/*
 * Four confidence levels for a position, with UNDEFINED among them.
 */
package com.sellaren.ips.internal.obfuscated;

public enum PositionConfidence {
    PREDICTED,
    CONFIRMED,
    UNCONFIRMED,
    UNDEFINED
}
