/*
 * Sink for zone detection results; clear lets one instance be reused after detection stops.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Receives every zone detection result.
 */
public interface DataFeed {

    void publish(ZoneDetectionResult result);

    /** Forgets all state, as after the detection has stopped. */
    void clear();
}
