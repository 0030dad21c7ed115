package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/**
 * Provides map metadata and map data for a map key.
 */
public interface MapDataSource {
    Map<String, String> getMetadata();

    /**
     * Provides an observable stream of map update events.
     */
    Observable<Object> observeUpdates();

    /**
     * Provides an observable stream of map keys whose map data could not be read.
     */
    Observable<String> observeFailures();

    /**
     * Returns null when storage has no file for the key or the retry limit is exceeded; never
     * returns data for a key past the limit.
     */
    RadioIdsWithSettings getBasicMapData(String mapKey);

    /**
     * Same retry rules as getBasicMapData, but counted separately, so failures of one do not block
     * the other.
     */
    PositioningMapData getMapData(String mapKey);
}
