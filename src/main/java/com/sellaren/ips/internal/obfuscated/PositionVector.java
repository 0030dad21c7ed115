/*
 * Combines GeometricVector and TimeSource into one type without adding members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositionVector extends GeometricVector, TimeSource {
}
