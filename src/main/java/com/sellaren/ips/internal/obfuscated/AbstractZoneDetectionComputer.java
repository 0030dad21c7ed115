/*
 * Turns per-zone detection states into a ZoneDetectionResult. A subclass supplies
 * computeZoneStates, which maps geometry ids to a status; detectZones splits that map into INSIDE,
 * OUTSIDE and UNDECIDED entries, looks each id up in the current zone map, and returns the zones
 * found as three sets together with the data's map id. The zone map starts empty and setZones
 * replaces it whole. Both setZones and detectZones lock on the instance, so a detection run works
 * against one zone map from start to end. The availability given to setLocationAvailability is
 * passed to every computeZoneStates call.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.LocationAvailability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractZoneDetectionComputer implements ZoneDetectionComputer {
    /**
     * Null until setLocationAvailability is first called; detectZones hands it to
     * computeZoneStates as it stands, null included.
     */
    private LocationAvailability locationAvailability;
    private final ZoneDetector2 zoneDetector;
    private Map<GeometryId, Zone2> zones;

    /**
     * Runs inside detectZones' lock. Ids it returns that are missing from getZones(), or whose
     * status is none of the three checked below, do not appear in the result.
     */
    protected abstract Map<GeometryId, ZoneDetectionStatus> computeZoneStates(ZoneDetectionData zoneDetectionData, LocationAvailability locationAvailability2);

    public AbstractZoneDetectionComputer(ZoneDetector2 zoneDetector2) {
        Intrinsics.checkNotNullParameter(zoneDetector2, "zoneDetector");
        this.zoneDetector = zoneDetector2;
        // While this is empty every lookup below misses, so detectZones returns three empty sets
        // until setZones supplies zones.
        this.zones = Collections2.emptyMap();
    }

    @Override
    public ZoneDetectionResult detectZones(ZoneDetectionData zoneDetectionData) {
        Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
        synchronized (this) {
            // Called while holding the lock, so the subclass reads the same zone map that the
            // lookups below use.
            Map<GeometryId, ZoneDetectionStatus> zoneStates = computeZoneStates(zoneDetectionData, this.locationAvailability);
            String mapId = zoneDetectionData.getMapId();
            Map insideStates = new LinkedHashMap();
            Iterator<Map.Entry<GeometryId, ZoneDetectionStatus>> it = zoneStates.entrySet().iterator();
            while (true) {
                boolean matches = true;
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<GeometryId, ZoneDetectionStatus> entry = it.next();
                // Only INSIDE entries are kept; the LinkedHashMap keeps them in the order of the
                // status map.
                if (entry.getValue() != ZoneDetectionStatus.INSIDE) {
                    matches = false;
                }
                if (matches) {
                    insideStates.put(entry.getKey(), entry.getValue());
                }
            }
            Collection insideZoneList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) insideStates.entrySet()) {
                // An id with a status but no zone is dropped silently: a status for id 7 when the
                // map holds only ids 1 and 2 adds nothing.
                Zone2 zone = getZones().get(entry.getKey());
                if (zone != null) {
                    insideZoneList.add(zone);
                }
            }
            Set insideZones = CollectionUtils.toSet((Iterable) (List) insideZoneList);
            Map outsideStates = new LinkedHashMap();
            for (Map.Entry<GeometryId, ZoneDetectionStatus> entry : zoneStates.entrySet()) {
                if (entry.getValue() == ZoneDetectionStatus.OUTSIDE) {
                    outsideStates.put(entry.getKey(), entry.getValue());
                }
            }
            Collection outsideZoneList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) outsideStates.entrySet()) {
                Zone2 zone2 = getZones().get(entry.getKey());
                if (zone2 != null) {
                    outsideZoneList.add(zone2);
                }
            }
            Set outsideZones = CollectionUtils.toSet((Iterable) (List) outsideZoneList);
            Map undecidedStates = new LinkedHashMap();
            for (Map.Entry<GeometryId, ZoneDetectionStatus> entry : zoneStates.entrySet()) {
                if (entry.getValue() == ZoneDetectionStatus.UNDECIDED) {
                    undecidedStates.put(entry.getKey(), entry.getValue());
                }
            }
            Collection undecidedZoneList = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) undecidedStates.entrySet()) {
                Zone2 zone3 = getZones().get(entry.getKey());
                if (zone3 != null) {
                    undecidedZoneList.add(zone3);
                }
            }
            // Each map entry has one status, so each id contributes to at most one of the three
            // sets.
            return new ZoneDetectionResult(mapId, insideZones, outsideZones, CollectionUtils.toSet((Iterable) (List) undecidedZoneList));
        }
    }

    @Override
    public Map<GeometryId, Zone2> getZones() {
        return this.zones;
    }

    @Override
    public void setLocationAvailability(LocationAvailability locationAvailability2) {
        Intrinsics.checkNotNullParameter(locationAvailability2, "locationAvailability");
        this.locationAvailability = locationAvailability2;
    }

    @Override
    public void setZones(Map<GeometryId, Zone2> zones2) {
        Intrinsics.checkNotNullParameter(zones2, "zones");
        // Takes the same lock as detectZones, so a new zone map cannot replace the old one while a
        // detection run is reading it.
        synchronized (this) {
            this.zones = zones2;
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Final accessor for subclasses, returning the same map as getZones().
     */
    protected final Map<GeometryId, Zone2> getZoneMap() {
        return this.zones;
    }

    protected final ZoneDetector2 getZoneDetector() {
        return this.zoneDetector;
    }
}
