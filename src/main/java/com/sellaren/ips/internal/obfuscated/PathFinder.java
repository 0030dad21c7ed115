/*
 * A single operation: compute a route from a start position as a WayfindingResult, which may fail
 * with JsonException.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PathFinder {
    WayfindingResult findPath(Position2 position2) throws JsonException;
}
