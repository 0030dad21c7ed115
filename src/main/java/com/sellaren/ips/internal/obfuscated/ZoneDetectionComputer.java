/*
 * Contract for the component that holds the zone map and the current location availability, and
 * that computes, for given detection data, which zones are inside, outside or undecided.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.LocationAvailability;

import java.util.Map;

public interface ZoneDetectionComputer {
    ZoneDetectionResult detectZones(ZoneDetectionData zoneDetectionData);

    Map<GeometryId, Zone2> getZones();

    void setLocationAvailability(LocationAvailability locationAvailability);

    void setZones(Map<GeometryId, Zone2> map);
}
