/*
 * Opens wayfinding sessions toward a destination on a map whose key must be among the configured
 * keys. The one-argument startSessionTo takes the key from the positioning service's last
 * location, and the two-argument form takes it from the caller. Both go through createSession,
 * which checks the key and the destination floor, loads the network map, and checks that the floor
 * exists in that map before building a WayfindingSessionImpl. Failures leave as the library's
 * wayfinding exceptions, rethrown unchecked by sneakyThrow.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Location;
import com.sellaren.ips.LocationCoordinates;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.SellarenLocationSource;
import com.sellaren.ips.WayfindingApi;
import com.sellaren.ips.WayfindingSession;
import com.sellaren.ips.exceptions.InvalidFloorException;
import com.sellaren.ips.exceptions.MapKeyNotLoadedException;
import com.sellaren.ips.exceptions.MissingFloorIdException;
import com.sellaren.ips.exceptions.NotSellarenLocationSourceException;
import com.sellaren.ips.exceptions.WayfindingException;
import com.sellaren.ips.exceptions.WayfindingNotReadyException;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class WayfindingApiImpl implements WayfindingApi {
    /**
     * Only keys in this list may open a session. The check uses List.contains, so MapKey's equals
     * decides.
     */
    private final List<MapKey> mapKeys;
    private final ResourceLoader mapKeyLoader;
    private final PositioningService positioningEngineManager;

    public WayfindingApiImpl(PositioningService positioningEngineManager, List<? extends MapKey> mapKeys, ResourceLoader mapKeyLoader) {
        Intrinsics.checkNotNullParameter(positioningEngineManager, "positioningEngineManager");
        Intrinsics.checkNotNullParameter(mapKeys, "mapKeys");
        Intrinsics.checkNotNullParameter(mapKeyLoader, "mapKeyLoader");
        this.positioningEngineManager = positioningEngineManager;
        this.mapKeys = (List<MapKey>) mapKeys;
        this.mapKeyLoader = mapKeyLoader;
    }

    /**
     * Returns the map key only when the location's source is a SellarenLocationSource. Any other
     * source gives null, and so does a null key from that source.
     */
    private final MapKey mapKeyFor(Location location) {
        LocationSource source = location.getSource();
        SellarenLocationSource sellarenSource = (SellarenLocationSource) (!(source instanceof SellarenLocationSource) ? null : source);
        return sellarenSource != null ? sellarenSource.getMapKey() : null;
    }

    public WayfindingSessionImpl createSession(LocationCoordinates destination, MapKey mapKey) {
        try {
            Intrinsics.checkNotNullParameter(destination, "destination");
            Intrinsics.checkNotNullParameter(mapKey, "mapKey");
            // Checks run in this order, so an unloaded key is reported before a missing floor even
            // when both apply.
            if (!this.mapKeys.contains(mapKey)) {
                throw new MapKeyNotLoadedException();
            } else if (destination.getFloorId() == null) {
                throw new MissingFloorIdException();
            } else {
                NetworkMap networkMap = null;
                // Any exception while loading, and a null map, both end as
                // WayfindingNotReadyException; the loading exception itself is not passed on.
                try {
                    ResourceLoader resourceLoader = this.mapKeyLoader;
                    String value = mapKey.getValue();
                    Intrinsics.checkNotNullExpressionValue(value, "mapKey.value");
                    networkMap = resourceLoader.loadMap(value);
                } catch (Exception e) {
                    // a map that cannot be loaded is reported as not ready below
                }
                if (networkMap == null) {
                    throw new WayfindingNotReadyException();
                }
                Map<FloorNumber, GeoRef> geoRefsByFloor = networkMap.getGeoRefsByFloor();
                Intrinsics.checkNotNullExpressionValue(geoRefsByFloor, "networkMap.geoRefsByFloorNr");
                // The destination floor, after conversion to the internal floor type, must be a
                // key of the map's GeoRef table; otherwise InvalidFloorException is thrown.
                if (!geoRefsByFloor.containsKey(AvailabilityMapper.toInternalFloor(destination.getFloorId()))) {
                    throw new InvalidFloorException();
                }
                // The session constructor converts the destination to map coordinates and may
                // itself throw CouldNotFindPathException.
                return new WayfindingSessionImpl(destination, networkMap);
            }
        } catch (Throwable thrown) {
            // Lets the checked wayfinding exceptions above leave unchanged, even though
            // createSession declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public WayfindingSession startSessionTo(LocationCoordinates destination) throws WayfindingException {
        MapKey mapKey;
        Intrinsics.checkNotNullParameter(destination, "destination");
        // The map is chosen from the last known position. With no position yet, or with a
        // non-Sellaren source, the same NotSellarenLocationSourceException is thrown.
        Location lastLocation = this.positioningEngineManager.getLastLocation();
        if (lastLocation == null) {
            throw new NotSellarenLocationSourceException();
        }
        Intrinsics.checkNotNullExpressionValue(lastLocation, "positioningEngineManager\u2026LocationSourceException()");
        // Null here means the last location came from another kind of source, or its source
        // returned no key.
        MapKey mapKeyFor = mapKeyFor(lastLocation);
        if (mapKeyFor != null) {
            mapKey = mapKeyFor;
        } else {
            throw new NotSellarenLocationSourceException();
        }
        return createSession(destination, mapKey);
    }

    @Override
    public WayfindingSession startSessionTo(LocationCoordinates destination, MapKey mapKey) {
        // Skips the last-location lookup, but the caller's key must still be in mapKeys.
        return createSession(destination, mapKey);
    }

    // Rethrows any exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is neither cast nor wrapped. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) at the end of
        // a method.
        throw (T) thrown;
    }
}
