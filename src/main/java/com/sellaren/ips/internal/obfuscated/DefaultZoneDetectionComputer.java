/*
 * Computes a status for each loaded zone by asking the zone detector about every zone in turn with
 * the same detection data and availability, and keys each result by the zone's geometry id.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.LocationAvailability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultZoneDetectionComputer extends AbstractZoneDetectionComputer {
    public DefaultZoneDetectionComputer(ZoneDetector2 zoneDetector) {
        super(zoneDetector);
        Intrinsics.checkNotNullParameter(zoneDetector, "zoneDetector");
    }

    @Override
    protected Map<GeometryId, ZoneDetectionStatus> computeZoneStates(ZoneDetectionData zoneDetectionData, LocationAvailability locationAvailability) {
        Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
        Map zoneMap = getZoneMap();
        // Pre-sized for the zone count. An empty zone map gives an empty result without calling
        // the detector.
        Map zoneStates = new LinkedHashMap(Collections2.mapCapacity(zoneMap.size()));
        for (Map.Entry entry : (Set<Map.Entry>) zoneMap.entrySet()) {
            // In the shown code this runs only from the base detectZones under its lock, so the
            // zone map cannot be swapped partway through this loop.
            zoneStates.put(entry.getKey(), getZoneDetector().detect(zoneDetectionData, locationAvailability, (Zone2) entry.getValue()));
        }
        return zoneStates;
    }
}
