/*
 * Drives zone detection and turns its results into enter and exit notifications. While started,
 * each detectZones call asks the provider to fetch zones for the data's map id, runs the computer,
 * and compares the inside and outside sets with the ids already entered. A newly inside zone fires
 * an enter event, an outside zone that was entered fires an exit event, and the result is then
 * published to the data feed. The provider listener registered in start passes loaded zone maps to
 * the computer and errors to the listeners. stop sends an exit for each entered zone still in the
 * zone map, clears all state and unregisters that listener.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.LocationAvailability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ZoneDetectionManager extends ListenerHolder<ZoneDetectionListener> implements ZoneDetector {
    private ZoneDetectionComputer zoneDetectionComputer;
    /**
     * An undecided zone neither enters nor leaves this set, so its last enter or exit state holds.
     */
    private final Set<GeometryId> enteredZoneIds;
    private final ZoneProvider zoneProvider;
    private final ZoneResultListener zoneProviderListener;
    private final DataFeed zoneSessionHandler;
    private boolean started;

    public ZoneDetectionManager(ZoneProvider zoneProvider2, DataFeed zoneSessionHandler2, ZoneDetectionComputer zoneDetectionComputer2) {
        Intrinsics.checkNotNullParameter(zoneProvider2, "zoneProvider");
        Intrinsics.checkNotNullParameter(zoneSessionHandler2, "zoneSessionHandler");
        Intrinsics.checkNotNullParameter(zoneDetectionComputer2, "zoneDetectionComputer");
        this.zoneProvider = zoneProvider2;
        this.zoneSessionHandler = zoneSessionHandler2;
        this.zoneDetectionComputer = zoneDetectionComputer2;
        this.enteredZoneIds = new LinkedHashSet();
        // Forwards provider errors to the listeners and loaded zones to the computer.
        this.zoneProviderListener = new ZoneResultListener() {
            @Override
            public void onFailure(ZoneDetectionError error) {
                ZoneDetectionManager.this.forEachListener((Transform) new ZoneErrorEvent(error));
            }

            @Override
            public void onSuccess(Map<GeometryId, Zone2> zonesById) {
                Intrinsics.checkNotNullParameter(zonesById, "zonesById");
                // Replaces the computer's whole zone map. Ids already entered stay in
                // enteredZoneIds even if the new map lacks them.
                ZoneDetectionManager.this.zoneDetectionComputer.setZones(zonesById);
            }
        };
    }

    // Bit 4 in mask selects the default zone detection computer.
    public ZoneDetectionManager(ZoneProvider zoneProvider2, DataFeed dataFeed, ZoneDetectionComputer zoneDetectionComputer2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 4 substitutes a DefaultZoneDetectionComputer over LocationZoneDetector(5.0), and
        // the given computer is then ignored.
        this(zoneProvider2, dataFeed, (i & 4) != 0 ? new DefaultZoneDetectionComputer(new LocationZoneDetector(5.0d)) : zoneDetectionComputer2);
    }

    private final void applyDetectionResult(ZoneDetectionResult result) {
        for (Zone2 zone : result.getInsideZones()) {
            // Only the first INSIDE report fires an enter; later INSIDE results for an entered id
            // are silent.
            if (!this.enteredZoneIds.contains(zone.getZoneId())) {
                this.enteredZoneIds.add(zone.getZoneId());
                forEachListener((Transform) new ZoneEnteredEvent(zone));
            }
        }
        for (Zone2 zone2 : result.getOutsideZones()) {
            // An OUTSIDE report for a zone that was never entered fires nothing.
            if (this.enteredZoneIds.contains(zone2.getZoneId())) {
                this.enteredZoneIds.remove(zone2.getZoneId());
                forEachListener((Transform) new ZoneExitedEvent(zone2));
            }
        }
        // Published after all listener events of this run.
        this.zoneSessionHandler.publish(result);
    }

    @Override
    public Set<Zone2> getZones() {
        Iterable zoneIds = this.enteredZoneIds;
        Collection zones = new ArrayList();
        Iterator it = zoneIds.iterator();
        while (true) {
            if (it.hasNext()) {
                // Looked up in the current zone map. An entered id missing from that map is left
                // out of the returned set but stays in enteredZoneIds.
                Zone2 zone = this.zoneDetectionComputer.getZones().get((GeometryId) it.next());
                if (zone != null) {
                    zones.add(zone);
                }
            } else {
                return CollectionUtils.toSet((Iterable) (List) zones);
            }
        }
    }

    @Override
    public void setLocationAvailability(LocationAvailability locationAvailability) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        // Dropped while stopped, in which case the computer keeps whatever availability it already
        // had.
        if (isStarted()) {
            this.zoneDetectionComputer.setLocationAvailability(locationAvailability);
        }
    }

    @Override
    public void detectZones(ZoneDetectionData zoneDetectionData) {
        Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
        if (isStarted()) {
            // Requested on every call with the data's map id, before the detection run.
            this.zoneProvider.startFetching(zoneDetectionData.getMapId());
            applyDetectionResult(this.zoneDetectionComputer.detectZones(zoneDetectionData));
        }
    }

    @Override
    public void start() {
        this.started = true;
        // From here on, provider results reach the computer and provider errors reach the
        // listeners.
        this.zoneProvider.register(this.zoneProviderListener);
    }

    @Override
    public void stop() {
        // Must run before the ids are cleared, because getZones reads enteredZoneIds; clearing
        // first would send no events.
        for (Zone2 zone : getZones()) {
            forEachListener((Transform) new ZoneClearedEvent(zone));
        }
        this.enteredZoneIds.clear();
        this.zoneSessionHandler.clear();
        this.started = false;
        this.zoneProvider.unregister(this.zoneProviderListener);
        this.zoneProvider.load();
    }

    public boolean isStarted() {
        return this.started;
    }
}
