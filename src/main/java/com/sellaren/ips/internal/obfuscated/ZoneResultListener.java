/*
 * Receives either a ZoneDetectionError or the zone map keyed by geometry id.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

public interface ZoneResultListener {
    void onFailure(ZoneDetectionError error);

    void onSuccess(Map<GeometryId, Zone2> result);
}
