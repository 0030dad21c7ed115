/*
 * Keeps the positioning map in step with radio scans and with updates from a map data source. Each
 * update from the source, delivered on the given scheduler, runs refreshAll. refreshAll gives the
 * selector each map's radio IDs whenever that map's version changes, and loads the map directly
 * when it is the only one. Each scan goes to handleScan, where a new selection logs a switch event
 * and schedules an asynchronous loadMap, which publishes the loaded data on observeMapData.
 * loadMap, updateMap and refreshAll all lock on this instance, and only loadMap sets
 * currentMapIds.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MapDataProvider implements PositioningMapSource<String> {

    /**
     * Emits a KeyAndPositioningMapData for every successful loadMap; mapDataStream is this same
     * subject exposed as an Observable.
     */
    private final StreamSubject<KeyAndPositioningMapData<String>> positioningMapSubject;
    private final Observable<KeyAndPositioningMapData<String>> mapDataStream;
    private final Observable<String> mapKeysStream;
    /**
     * Ids of the map most recently published; null until the first load succeeds, so the first
     * non-null selection always counts as different.
     */
    private MapIds currentMapIds;
    private final MapDataSource throttledLoader;
    private final Listener dataLogger;
    private final DeviceOs deviceOs;
    private final MapIdSelector innerSelector;
    private final ConfigListener asyncRunner;
    private final SensorTimeProvider sensorTimeProvider;

    @Override
    public Observable<KeyAndPositioningMapData<String>> observeMapData() {
        return mapDataStream;
    }

    @Override
    public void handleScan(PositioningResult scan) {
        Intrinsics.checkNotNullParameter(scan, "scan");
        /**
         * MapIdSelector is responsible for choosing which map should be loaded
         */
        final MapIds mapIds = innerSelector.selectMap(scan);
        // A null selection, or the ids already loaded, does nothing; for example, if version v1 of
        // key A is loaded and the selector returns A with v2, a switch is logged and a load is
        // scheduled.
        if (mapIds != null && !Intrinsics.areEqual(currentMapIds, mapIds)) {
            dataLogger.onEvent(new AndroidSwitchBuildingMapEventRecord(sensorTimeProvider.getLogRecordTime(), mapIds.getMapKey(), mapIds.getMapVersionId()));

            // Zero-argument function handed to asyncRunner; invoke runs loadMap for the captured
            // key and returns Unit. Only the key is passed on, so the version that ends up in
            // currentMapIds comes from the data the loader returns for that key.
            final class RefreshMapTask extends Lambda implements Callback {

                public final void refresh() {
                    MapDataProvider.triggerRefreshMap(MapDataProvider.this, mapIds.getMapKey());
                }

                RefreshMapTask() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    this.refresh();
                    return Unit.INSTANCE;
                }
            }

            asyncRunner.onUpdate(new RefreshMapTask());
        }
    }

    @Override
    public Observable<String> observeMapKeys() {
        return mapKeysStream;
    }

    /**
     * A null result from the loader leaves both currentMapIds and the stream unchanged. Otherwise
     * currentMapIds is set before the data is emitted, using the version found inside the loaded
     * data rather than the selected one.
     */
    private final void loadMap(String mapKey) {
        synchronized (this) {
            /**
             * ThrottledLoader is responsible for loading {@link PositioningMapData} based on map key
             */
            PositioningMapData positioningMapData = throttledLoader.getMapData(mapKey);
            if (positioningMapData != null) {
                MapInfo mapInfo = positioningMapData.getBuildingMap().getMapInfo();
                Intrinsics.checkNotNullExpressionValue(mapInfo, "positioningMapData.buildingMap.mapInfo");
                String mapVersionId = mapInfo.getMapVersionId();
                Intrinsics.checkNotNullExpressionValue(mapVersionId, "positioningMapData.build\u2026gMap.mapInfo.mapVersionId");
                currentMapIds = new MapIds(mapKey, mapVersionId);
                positioningMapSubject.onNext(new KeyAndPositioningMapData(mapKey, positioningMapData));
            }
            Unit unit2 = Unit.INSTANCE;
        }
    }

    /**
     * Brings the selector's radio IDs for one key up to date with the loader's metadata; keys
     * missing from the metadata, or whose version the selector already holds, are left alone.
     */
    private final void updateMap(String mapKey) {
        synchronized (this) {
            /**
             * innerSelector keeps the radio IDs and the map version ID of each map key and uses them for selecting a map
             */
            String selectedVersionId = this.innerSelector.getMapVersionId(mapKey);
            String latestVersionId = (String) this.throttledLoader.getMetadata().get(mapKey);
            if (latestVersionId != null) {
                // Example: the selector holds v1 and the metadata says v2, or the selector has
                // nothing for the key; both cases reload. After putRadioIds stores v2, later calls
                // find equal versions and do nothing.
                if (selectedVersionId == null || !Intrinsics.areEqual(selectedVersionId, latestVersionId)) {
                    /**
                     * Loads the radio IDs and settings of the map when the selector does not have its latest version
                     */
                    RadioIdsWithSettings radioIdsWithSettings = this.throttledLoader.getBasicMapData(mapKey);
                    // When basic data is unavailable, the selector keeps its old entry and no
                    // reload event is logged.
                    if (radioIdsWithSettings != null) {
                        Settings settings = new Settings();
                        settings.merge(radioIdsWithSettings.getSettings());
                        // Default Settings are overlaid with the map's own settings, and the
                        // resulting filter, built for this device OS, yields the radio IDs the
                        // selector matches scans against.
                        RadioIdMapper converter = RadioFilterFactory.Companion.createFilter(radioIdsWithSettings.getRadioIds(), this.deviceOs, settings.build());
                        MapIdSelector selector = this.innerSelector;
                        List<BeaconIdentity> radioIds = converter.getRadioIds();
                        Intrinsics.checkNotNullExpressionValue(radioIds, "converter.allMeasurementRadioIds()");
                        selector.putRadioIds(mapKey, latestVersionId, CollectionUtils.toSet(radioIds));
                        dataLogger.onEvent((new AndroidReloadBuildingMapEventRecord(sensorTimeProvider.getLogRecordTime(), mapKey, latestVersionId)));
                    }

                    Unit unit = Unit.INSTANCE;
                    return;
                }
            }

        }
    }

    private final void refreshAll() {
        synchronized (this) {
            // Every key in the metadata goes through updateMap, and each of those calls reads the
            // metadata again to compare versions.
            Set mapKeys = this.throttledLoader.getMetadata().keySet();
            Iterator iterator = mapKeys.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                this.updateMap(key);
            }

            // With exactly one map key, that map is loaded without waiting for a scan to select
            // it; with none or several, loading happens only through handleScan.
            if (mapKeys.size() == 1) {
                this.loadMap((String) CollectionUtils.first((Iterable) mapKeys));
            }

            Unit unit = Unit.INSTANCE;
        }
    }

    public MapDataProvider(MapDataSource throttledLoader, Listener dataLogger,
                            DeviceOs deviceOs, MapIdSelector innerSelector,
                            ConfigListener asyncRunner, Scheduler scheduler,
                            SensorTimeProvider sensorTimeProvider) {
        Intrinsics.checkNotNullParameter(throttledLoader, "throttledLoader");
        Intrinsics.checkNotNullParameter(dataLogger, "dataLogger");
        Intrinsics.checkNotNullParameter(deviceOs, "deviceOs");
        Intrinsics.checkNotNullParameter(innerSelector, "innerSelector");
        Intrinsics.checkNotNullParameter(asyncRunner, "asyncRunner");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        Intrinsics.checkNotNullParameter(sensorTimeProvider, "sensorTimeProvider");
        this.throttledLoader = throttledLoader;
        this.dataLogger = dataLogger;
        this.deviceOs = deviceOs;
        this.innerSelector = innerSelector;
        this.asyncRunner = asyncRunner;
        this.sensorTimeProvider = sensorTimeProvider;
        this.positioningMapSubject = StreamSubject.create();

        // Every value the loader emits on its update stream, whatever it is, runs refreshAll on
        // the scheduler's thread.
        this.throttledLoader.observeUpdates().observeOn(scheduler).subscribe((Consumer) (new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                MapDataProvider.triggerRefreshAll(MapDataProvider.this);
            }
        }));
        Intrinsics.checkNotNullExpressionValue(this.positioningMapSubject, "_buildingMap");
        /**
         * positioningMapSubject is rx observable
         */
        this.mapDataStream = (Observable) this.positioningMapSubject;
        // observeMapKeys republishes the keys from the loader's failure stream unchanged.
        this.mapKeysStream = this.throttledLoader.observeFailures();
    }

    /**
     * Uses the default for each argument whose bit is set in defaultsMask.
     */
    public MapDataProvider(MapDataSource throttledLoader, Listener dataLogger,
                            DeviceOs deviceOs, MapIdSelector innerSelector,
                            ConfigListener asyncRunner, Scheduler scheduler,
                            SensorTimeProvider sensorTimeProvider, int defaultsMask,
                            DefaultConstructorMarker marker) {
        // Bits 4, 8, 0x10, 0x20 and 0x40 select defaults for deviceOs through sensorTimeProvider;
        // the loader and logger have no default. Example: mask 0x24 gives DeviceOs.ANDROID and
        // Schedulers.io() and keeps the passed selector, runner and time provider.
        this(throttledLoader, dataLogger,
                (defaultsMask & 4) != 0 ? DeviceOs.ANDROID : deviceOs,
                (defaultsMask & 8) != 0 ? (MapIdSelector) new RadioBasedMapSelector(null, 1, null) : innerSelector,
                (defaultsMask & 0x10) != 0 ? (ConfigListener) new CoroutineAsyncRunnerSingleJobIO() : asyncRunner,
                (defaultsMask & 0x20) != 0 ? Schedulers.io() : scheduler,
                (defaultsMask & 0x40) != 0 ? (SensorTimeProvider) new SystemSensorTime() : sensorTimeProvider);
    }

    /**
     * Static entry point the update subscription uses to reach the private refreshAll.
     */
    public static final void triggerRefreshAll(MapDataProvider provider) {
        provider.refreshAll();
    }

    /**
     * Static entry point RefreshMapTask uses to reach the private loadMap.
     */
    public static final void triggerRefreshMap(MapDataProvider provider, String mapKey) {
        provider.loadMap(mapKey);
    }
}
