/*
 * Contract for a start/stop zone detector that takes detection data and location availability,
 * reports a set of zones, and notifies registered ZoneDetectionListeners.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.LocationAvailability;

import java.util.Set;

public interface ZoneDetector extends ListenerRegistry<ZoneDetectionListener> {
    void detectZones(ZoneDetectionData zoneDetectionData);

    Set<Zone2> getZones();

    void setLocationAvailability(LocationAvailability locationAvailability);

    void start();

    void stop();
}
