/*
 * Holds the positioning map for one map key, read from the file that the map storage keeps for
 * that key. subscribe() wires the storage's events to error reporting and its updates to
 * loadMapData(), which re-reads the file and replaces loadedMap. Both kinds of failure go out
 * through one EventSubject, which getLoadFailures() exposes as a read-only Observable. Until an
 * update has arrived and loaded, getPositioningMap() returns null.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.MapKey;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.CollectionUtils;
import com.sellaren.ips.internal.obfuscated.Identifier;
import com.sellaren.ips.internal.obfuscated.JsonException;
import com.sellaren.ips.internal.obfuscated.MapLoader;
import com.sellaren.ips.internal.obfuscated.MapStorage;
import com.sellaren.ips.internal.obfuscated.NetworkMap;
import com.sellaren.ips.internal.obfuscated.BuildingMap;
import com.sellaren.ips.internal.obfuscated.PathSegmentType;
import com.sellaren.ips.internal.obfuscated.PositioningMapData;
import com.sellaren.ips.internal.obfuscated.Observable;
import com.sellaren.ips.internal.obfuscated.Subscription;
import com.sellaren.ips.internal.obfuscated.Consumer;
import com.sellaren.ips.internal.obfuscated.EventSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MapDataHolder implements MapDataSource {
    /**
     * Emission side of the failure stream; both reportMapDataError and loadMapData push errors
     * here.
     */
    private final EventSubject<SellarenIPSError> loadFailures;
    /**
     * Same object as loadFailures, typed as an Observable so callers can only subscribe.
     */
    private final Observable<SellarenIPSError> loadFailureEvents;
    /**
     * Null until a load succeeds; written from the update handler and read by getPositioningMap().
     */
    private NetworkMap loadedMap;
    private final MapKey mapKey;
    private final MapStorage positioningMapDataCacheLoader;
    private final MapLoader mapDataLoader;
    /**
     * Collects the subscriptions made in subscribe() so they stay referenced.
     */
    private final List<Subscription> subscriptions;

    public MapDataHolder(final MapKey mapKey, final MapStorage positioningMapDataCacheLoader, final MapLoader positioningMapDataLoader) {
        Intrinsics.checkNotNullParameter(mapKey, "mapKey");
        Intrinsics.checkNotNullParameter(positioningMapDataCacheLoader, "positioningMapDataCacheLoader");
        Intrinsics.checkNotNullParameter(positioningMapDataLoader, "positioningMapDataLoader");
        this.loadFailures = EventSubject.create();
        this.loadFailureEvents = this.loadFailures;
        this.subscriptions = new ArrayList<Subscription>();

        this.mapKey = mapKey;
        this.positioningMapDataCacheLoader = positioningMapDataCacheLoader;
        this.mapDataLoader = positioningMapDataLoader;
    }

    /**
     * Takes the sub-maps of type BASE and builds the first one in the key set's iteration order.
     * If there is no BASE sub-map, or createSubMap throws JsonException, the result is null.
     */
    private final NetworkMap selectPositioningMap(final BuildingMap buildingMap) {
        final Iterable<?> keys = buildingMap.getSubMapsOfType(PathSegmentType.BASE).keySet();
        final List<?> elements = CollectionUtils.toList(keys);
        if (!elements.isEmpty()) {
            try {
                return buildingMap.createSubMap((Identifier) elements.get(0));
            } catch (JsonException e) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Re-reads the map file and selects its positioning map, then emits FailedToLoadMapData if
     * either step yields null.
     */
    private final void loadMapData() {
        final BuildingMap mapData = readMapData();
        // When the file cannot be read, loadedMap is left as it was, so a map from an earlier
        // successful load stays available even though a failure is emitted.
        if (mapData != null) {
            final NetworkMap selectPositioningMap = selectPositioningMap(mapData);
            loadedMap = selectPositioningMap;
        }
        if (mapData == null || loadedMap == null) {
            loadFailures.emit(SellarenIPSError.FailedToLoadMapData);
        }
    }
    
    /**
     * Returns the building map from the cached file for mapKey, or null when storage has no file,
     * the loader returns null, or loading throws.
     */
    private final BuildingMap readMapData() {
        final BuildingMap buildingMap = null;
        final File mapFile = positioningMapDataCacheLoader.getMapFile(mapKey.getValue());
        BuildingMap buildingMap2 = buildingMap;
        if (mapFile != null) {
            try {
                final PositioningMapData positioningMapData = mapDataLoader.loadMap(mapFile);
                if (positioningMapData != null) {
                    buildingMap2 = positioningMapData.getBuildingMap();
                }
            }
            catch (Exception ex) {
                // an unreadable map file is treated as missing map data
            }
        }
        return buildingMap2;
    }
    
    /**
     * Turns storage events into errors: Started becomes the no-internet error and Failed becomes
     * the generic load error. Any other event type emits nothing.
     */
    private final void reportMapDataError(final MapStorage.MapEvent mapEvent) {
        if (mapEvent instanceof MapStorage.MapEvent.Started) {
            this.loadFailures.emit(SellarenIPSError.FailedToLoadMapDataDueToNoInternetConnection);
            return;
        }
        if (mapEvent instanceof MapStorage.MapEvent.Failed) {
            this.loadFailures.emit(SellarenIPSError.FailedToLoadMapData);
        }
    }
    
    @Override
    public NetworkMap getPositioningMap() {
        return loadedMap;
    }
    
    @Override
    public Observable<SellarenIPSError> getLoadFailures() {
        return loadFailureEvents;
    }
    
    @Override
    public void subscribe() {
        // Events are mapped to errors; updates trigger a fresh loadMapData() on the storage's
        // delivery thread.
        final List<Subscription> subscriptions = this.subscriptions;
        final Subscription subscribe = positioningMapDataCacheLoader.getEvents().subscribe((Consumer<? super MapStorage.MapEvent>)new Consumer<MapStorage.MapEvent>() {
            @Override
            public final void accept(final MapStorage.MapEvent mapEvent) {
                final MapDataHolder holder = MapDataHolder.this;
                Intrinsics.checkNotNullExpressionValue(mapEvent, "it");
                holder.reportMapDataError(mapEvent);
            }
        });
        // Throws if subscribe returned null.
        Intrinsics.checkNotNullExpressionValue(subscribe, "positioningMapDataCacheL\u2026LoadFailure(it)\n        }");
        subscriptions.add(subscribe);
        final List<Subscription> subscriptions2 = this.subscriptions;
        final Subscription subscribe2 = positioningMapDataCacheLoader.getUpdates().subscribe((Consumer<? super Object>)new Consumer<Object>() {
            @Override
            public final void accept(final Object o) {
                loadMapData();
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe2, "positioningMapDataCacheL\u2026apKeysChanged()\n        }");
        subscriptions2.add(subscribe2);
        // Runs after both subscriptions exist, so any event or update this call produces reaches
        // the handlers above.
        positioningMapDataCacheLoader.clearCache();
    }
}
