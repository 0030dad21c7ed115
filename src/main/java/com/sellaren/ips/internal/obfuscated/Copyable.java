/*
 * PositioningResult that can produce another instance of itself through copy().
 */
package com.sellaren.ips.internal.obfuscated;

public interface Copyable extends PositioningResult {
    Copyable copy();
}
