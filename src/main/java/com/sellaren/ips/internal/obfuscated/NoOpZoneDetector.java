/*
 * A zone detector that does nothing. It reports no zones, ignores detection data and availability
 * after the null checks, and only sets or clears its started flag on start and stop. Listeners can
 * register through the inherited holder, but this class raises no events.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.LocationAvailability;

import java.util.Map;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpZoneDetector extends ListenerHolder<ZoneDetectionListener> implements ZoneDetector {
    private final Map<GeometryId, Zone2> zonesById = Collections2.emptyMap();
    private final Set<Zone2> zones = SetsKt.emptySet();
    private boolean started;

    @Override
    public Set<Zone2> getZones() {
        return this.zones;
    }

    @Override
    public void setLocationAvailability(LocationAvailability locationAvailability) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
    }

    @Override
    public void detectZones(ZoneDetectionData zoneDetectionData) {
        Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
    }

    @Override
    public void start() {
        this.started = true;
    }

    @Override
    public void stop() {
        this.started = false;
    }
}
