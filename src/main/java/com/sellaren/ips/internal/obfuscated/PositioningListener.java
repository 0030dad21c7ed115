/*
 * Receives positioning results: heading, location, availability, location source and zone
 * detection data. PositioningController.ListenerAdapter implements it and passes four of the five
 * on to the tracker.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;

public interface PositioningListener {
    void onHeading(Heading heading);

    void onLocation(Location location);

    void onLocationAvailability(LocationAvailability locationAvailability);

    void onLocationSource(LocationSource locationSource);

    void onZoneDetection(ZoneDetectionData zoneDetectionData);
}
