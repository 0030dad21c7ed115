package com.sellaren.ips.internal.obfuscated;

import java.util.Set;

/**
 * Used to decide which map data should be used to compute the position.
 */
public interface MapIdSelector {

    /**
     * Notify the selector that a new map is available.
     *
     * @param mapKey       key of the map
     * @param mapVersionId unique ID of the map
     * @param radioIds     set of radio IDs belonging to this map
     */
    void putRadioIds(String mapKey, String mapVersionId, Set<? extends BeaconIdentity> radioIds);

    /**
     * @param mapKey map key for which to look
     * @return the currently selected (latest loaded) map version ID for a given map key
     */
    String getMapVersionId(String mapKey);

    /**
     * Notify the selector about an incoming scan. Depending on the implementation, this method
     * might change the value that will be returned by {@see selectMap}.
     *
     * @param radioScan new radio scan
     */
    MapIds selectMap(PositioningResult radioScan);
}
