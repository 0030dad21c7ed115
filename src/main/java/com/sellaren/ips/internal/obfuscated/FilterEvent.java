/*
 * Each event kind reports the source that produced it; the implementations carry the payloads.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * An input that a navigation filter has applied, with the kind of source it came from.
 */
public interface FilterEvent {
    PositioningSource getSource();
}
