/*
 * Two-argument function type; apply receives the buffer and the wanted count.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Selects the scans to use from a buffer, given how many are wanted.
 */
public interface BufferingFunction<P1, P2, R> {
    R apply(P1 buffer, P2 count);
}
