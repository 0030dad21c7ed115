/*
 * Wires the sensor manager, heading estimator and heading provider to a fixed set of internal
 * handlers, and builds a new positioning session each time map data arrives. Each event kind has a
 * dispatcher object that walks a list of suppliers and calls every non-null handler they return;
 * the constructor fills these lists once. start subscribes to map data and registers the
 * dispatchers with their sources, stop unsubscribes everything and unregisters them, and close
 * only calls stop. Handlers read the current session and location source through suppliers, so
 * they see the latest map without being rebuilt.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.SellarenLocationSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * After construction, navigationState, currentMapKey and locationSource2 change only in
 * applyMapData. Every other field is final and set in the constructor.
 */
public abstract class PositioningController extends LocationTracker implements MultiLocationCallbacks {
    /**
     * Suppliers are called again on every scan rather than resolved once. A supplier that returns
     * null is skipped, not treated as an error.
     */
    private final List<Callback<ResultListener>> bleScanListeners;
    private final BleScanForwarder bleScanForwarder;
    /**
     * Registered with the heading provider; it fans the provider's estimates out to
     * headingListeners.
     */
    private final MotionSensorHeadingListener headingDispatcher;
    private final List<Callback<HeadingListener2>> headingEstimateListeners;
    /**
     * Registered with the estimator; it fans the estimator's headings out to
     * headingEstimateListeners.
     */
    private final HeadingListener2 headingEstimateDispatcher;
    private final HeadingProvider headingSwitcher;
    private final List<Callback<MotionSensorHeadingListener>> headingListeners;
    private final MapSensorDelegate navFilterAdapter;
    private final LocationServiceMarker navFilterStateProvider;
    /**
     * Null until the first applyMapData. The suppliers given to LocationForwarder,
     * MapSensorDelegate and SingleMapManagerHolder read it at call time, so they yield null before
     * the first map and the latest session afterwards.
     */
    private PositioningSession navigationState;
    private final PositioningSettingsHandler navFilterDispatcher;
    private final List<Callback<PositioningSettingsHandler>> navFilterListeners;
    private final NavFilterFactory navFilter;
    /**
     * Empty string until the first map load, then the key alias of the most recent map.
     */
    private String currentMapKey;
    /**
     * Null until the first map load. LocationForwarder reaches it through getLocationSource.
     */
    private LocationSource locationSource2;
    /**
     * Passed unchanged to the session factory on every map load.
     */
    private final boolean reloadOnChange;
    private final ResultListener bleScanDispatcher;
    /**
     * A single instance serves the nav filter, sensor and heading estimate lists.
     */
    private final HeadingSensorRouter headingSensorRouter;
    private final LocationForwarder locationSourceHandler;
    /**
     * Supplies map data in start and is also the target of BleScanForwarder.
     */
    private final PositioningMapSource<String> positioningMapDataSelector;
    private final HeadingEstimator motionSensorHeadingEstimator;
    /**
     * Source of scan, sensor, application state and step count events once registerListeners has
     * run.
     */
    private final SensorManagerFacade sensorManager;
    private final List<Callback<SensorSampleListener>> sensorListeners;
    private final SensorForwarder sensorStateTracker;
    private final SensorSampleListener sensorDispatcher;
    private final PositioningSessionFactory singleMapManagerFactory;
    /**
     * In start it decides whether map data is moved to the main scheduler. It is also given to
     * NavFilterFactory.
     */
    private final boolean subscribeOnStart;
    /**
     * Holds the map data subscription taken in start plus any added through addSubscription. stop
     * cancels every one of them and empties the list.
     */
    private final List<Subscription> subscriptions;
    private final OutputListener applicationStateDispatcher;
    private final List<Callback<OutputListener>> applicationStateListeners;
    private final Listener2 stepCountDispatcher;
    private final List<Callback<Listener2>> stepCountListeners;

    /**
     * Builds all handlers and fills the supplier lists but registers nothing, so no events flow
     * until start is called.
     */
    public PositioningController(SensorManagerFacade positioningSensorService, PositioningSessionFactory singleMapManagerFactory, PositioningMapSource<String> positioningMapDataSelector, HeadingProvider headingSwitcher, HeadingEstimator motionSensorHeadingEstimator, MainThreadHandler mainThreadHandler, boolean subscribeOnStart, boolean reloadOnChange) {
        super(mainThreadHandler);
        Intrinsics.checkNotNullParameter(positioningSensorService, "sensorManager");
        Intrinsics.checkNotNullParameter(singleMapManagerFactory, "singleMapManagerFactory");
        Intrinsics.checkNotNullParameter(positioningMapDataSelector, "positioningMapDataSelector");
        Intrinsics.checkNotNullParameter(headingSwitcher, "headingSwitcher");
        Intrinsics.checkNotNullParameter(motionSensorHeadingEstimator, "motionSensorHeadingEstimator");
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        this.sensorManager = positioningSensorService;
        this.singleMapManagerFactory = singleMapManagerFactory;
        this.positioningMapDataSelector = positioningMapDataSelector;
        this.headingSwitcher = headingSwitcher;
        this.motionSensorHeadingEstimator = motionSensorHeadingEstimator;
        this.subscribeOnStart = subscribeOnStart;
        this.reloadOnChange = reloadOnChange;
        this.bleScanListeners = new ArrayList<>();
        this.navFilterListeners = new ArrayList<>();
        this.sensorListeners = new ArrayList<>();
        this.headingEstimateListeners = new ArrayList<>();
        this.headingListeners = new ArrayList<>();
        this.applicationStateListeners = new ArrayList<>();
        this.stepCountListeners = new ArrayList<>();
        // The filter factory is built once, from the subscribe flag and the sensor manager's
        // status at construction time. Every session created in applyMapData then reuses it.
        this.navFilter = new NavFilterFactory(subscribeOnStart, positioningSensorService.getStatus());
        this.currentMapKey = "";
        this.subscriptions = new ArrayList<>();
        this.bleScanForwarder = new BleScanForwarder(positioningMapDataSelector);
        this.sensorStateTracker = new SensorForwarder(positioningSensorService);
        // The lambdas defer reading navigationState and locationSource2 to call time, because both
        // are still null here and change with each map. The ListenerAdapter routes
        // LocationForwarder's results back into this tracker.
        this.locationSourceHandler = new LocationForwarder(() -> getNavigationState(), () -> getLocationSource(), new ListenerAdapter());
        this.navFilterAdapter = new MapSensorDelegate(() -> getNavigationState());
        this.headingSensorRouter = new HeadingSensorRouter(headingSwitcher, motionSensorHeadingEstimator);
        this.navFilterStateProvider = new SingleMapManagerHolder(() -> getNavigationState());
        // Each list holds suppliers of the components that receive a given kind of event
        this.bleScanListeners.addAll(CollectionUtils.listOf((Callback<ResultListener>) () -> getBleScanForwarder(), (Callback<ResultListener>) () -> this.navFilterAdapter));
        // Dispatchers walk each list in its stored order, so reordering entries changes which
        // handler sees an event first.
        this.navFilterListeners.addAll(CollectionUtils.listOf((Callback<PositioningSettingsHandler>) () -> this.headingSensorRouter, (Callback<PositioningSettingsHandler>) () -> this.locationSourceHandler, (Callback<PositioningSettingsHandler>) () -> this.sensorStateTracker));
        // Sensor samples reach both the heading router, which feeds the estimator, and the map
        // sensor delegate.
        this.sensorListeners.addAll(CollectionUtils.listOf((Callback<SensorSampleListener>) () -> this.headingSensorRouter, (Callback<SensorSampleListener>) () -> this.navFilterAdapter));
        // Headings that the estimator reports through headingEstimateDispatcher come back here.
        // The router pushes them to the heading provider, whose estimates then travel through
        // headingDispatcher to the location forwarder.
        this.headingEstimateListeners.addAll(CollectionUtils.listOf((Callback<HeadingListener2>) () -> this.headingSensorRouter, (Callback<HeadingListener2>) () -> this.navFilterAdapter));
        // The provider's heading estimates go only to the location forwarder.
        this.headingListeners.addAll(CollectionUtils.listOfSingle((Callback<MotionSensorHeadingListener>) () -> this.locationSourceHandler));
        this.applicationStateListeners.addAll(CollectionUtils.listOfSingle((Callback<OutputListener>) () -> this.navFilterAdapter));
        this.stepCountListeners.addAll(CollectionUtils.listOfSingle((Callback<Listener2>) () -> this.navFilterAdapter));
        // Every dispatcher below follows one pattern: for each supplier in its list, call it, skip
        // a null result, and forward the event unchanged.
        this.bleScanDispatcher = new ResultListener() {
            @Override // com.sellaren.ips.internal.obfuscated.ResultListener
            public void onResult(Copyable bleScan) {
                Intrinsics.checkNotNullParameter(bleScan, "bleScan");
                // The getters return the live ArrayList, so adding or removing a supplier while an
                // event is being dispatched makes this iterator throw
                // ConcurrentModificationException.
                Iterator<Callback<ResultListener>> it = getBleScanListeners().iterator();
                while (it.hasNext()) {
                    ResultListener listener = (ResultListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onResult(bleScan);
                    }
                }
            }
        };
        // Forwards all six sensor callbacks to the same list. Reset takes no argument, so it is
        // the one callback with no null check.
        this.sensorDispatcher = new SensorSampleListener() {
            @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
            public void onReset() {
                Iterator<Callback<SensorSampleListener>> it = getSensorListeners().iterator();
                while (it.hasNext()) {
                    SensorSampleListener listener = (SensorSampleListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onReset();
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
            public void onGyroscopeSample(Locatable gyro) {
                Intrinsics.checkNotNullParameter(gyro, "gyro");
                Iterator<Callback<SensorSampleListener>> it = getSensorListeners().iterator();
                while (it.hasNext()) {
                    SensorSampleListener listener = (SensorSampleListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onGyroscopeSample(gyro);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
            public void onMagneticSample(Trackable mag) {
                Intrinsics.checkNotNullParameter(mag, "mag");
                Iterator<Callback<SensorSampleListener>> it = getSensorListeners().iterator();
                while (it.hasNext()) {
                    SensorSampleListener listener = (SensorSampleListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onMagneticSample(mag);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
            public void onMotionSample(ServiceState motionSensorState) {
                Intrinsics.checkNotNullParameter(motionSensorState, "motionSensorState");
                Iterator<Callback<SensorSampleListener>> it = getSensorListeners().iterator();
                while (it.hasNext()) {
                    SensorSampleListener listener = (SensorSampleListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onMotionSample(motionSensorState);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
            public void onAccelerationSample(Anchorable acc) {
                Intrinsics.checkNotNullParameter(acc, "acc");
                Iterator<Callback<SensorSampleListener>> it = getSensorListeners().iterator();
                while (it.hasNext()) {
                    SensorSampleListener listener = (SensorSampleListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onAccelerationSample(acc);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.SensorSampleListener
            public void onPressureSample(TimeStamped pressure) {
                Intrinsics.checkNotNullParameter(pressure, "pressure");
                Iterator<Callback<SensorSampleListener>> it = getSensorListeners().iterator();
                while (it.hasNext()) {
                    SensorSampleListener listener = (SensorSampleListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onPressureSample(pressure);
                    }
                }
            }
        };
        // Handed to the session factory on each map load, so whatever the session reports through
        // it fans out to the nav filter listeners: heading router, location forwarder and sensor
        // state tracker.
        this.navFilterDispatcher = new PositioningSettingsHandler() {
            @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
            public void onNavFilterEstimate(NavHeadingEstimate navFilterHeadingEstimate) {
                Intrinsics.checkNotNullParameter(navFilterHeadingEstimate, "navFilterHeadingEstimate");
                Iterator<Callback<PositioningSettingsHandler>> it = getNavFilterListeners().iterator();
                while (it.hasNext()) {
                    PositioningSettingsHandler listener = (PositioningSettingsHandler) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onNavFilterEstimate(navFilterHeadingEstimate);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
            public void onLocationUpdate(SlCoordinate3D location, double accuracy, LocationStatus status, PositioningSource navFilterStatus, AvailabilityState locationAvailability, double heading, MovementType motionType, LocationSource2 locationSource, PositionVariability positionVariabilityState) {
                Intrinsics.checkNotNullParameter(location, "location");
                Intrinsics.checkNotNullParameter(status, "status");
                Intrinsics.checkNotNullParameter(navFilterStatus, "navFilterStatus");
                Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
                Intrinsics.checkNotNullParameter(motionType, "motionType");
                Intrinsics.checkNotNullParameter(locationSource, "locationSource");
                Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
                Iterator<Callback<PositioningSettingsHandler>> it = getNavFilterListeners().iterator();
                while (it.hasNext()) {
                    PositioningSettingsHandler listener = (PositioningSettingsHandler) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onLocationUpdate(location, accuracy, status, navFilterStatus, locationAvailability, heading, motionType, locationSource, positionVariabilityState);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
            public void onMotionType(MovementType motionType) {
                Intrinsics.checkNotNullParameter(motionType, "motionType");
                Iterator<Callback<PositioningSettingsHandler>> it = getNavFilterListeners().iterator();
                while (it.hasNext()) {
                    PositioningSettingsHandler listener = (PositioningSettingsHandler) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onMotionType(motionType);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
            public void setSettings(Settings settings) {
                Intrinsics.checkNotNullParameter(settings, "settings");
                Iterator<Callback<PositioningSettingsHandler>> it = getNavFilterListeners().iterator();
                while (it.hasNext()) {
                    PositioningSettingsHandler listener = (PositioningSettingsHandler) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.setSettings(settings);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
            public void onHeadingChanged(double heading) {
                Iterator<Callback<PositioningSettingsHandler>> it = getNavFilterListeners().iterator();
                while (it.hasNext()) {
                    PositioningSettingsHandler listener = (PositioningSettingsHandler) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onHeadingChanged(heading);
                    }
                }
            }

            @Override // com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler
            public void refresh() {
                Iterator<Callback<PositioningSettingsHandler>> it = getNavFilterListeners().iterator();
                while (it.hasNext()) {
                    PositioningSettingsHandler listener = (PositioningSettingsHandler) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.refresh();
                    }
                }
            }
        };
        this.headingEstimateDispatcher = new HeadingListener2() {
            @Override // com.sellaren.ips.internal.obfuscated.HeadingListener2
            public void onHeading(double heading) {
                Iterator<Callback<HeadingListener2>> it = getHeadingEstimateListeners().iterator();
                while (it.hasNext()) {
                    HeadingListener2 listener = (HeadingListener2) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onHeading(heading);
                    }
                }
            }

            // The router's onTimedHeading is empty, so of the two suppliers only the map sensor
            // delegate can act on timed headings.
            @Override // com.sellaren.ips.internal.obfuscated.HeadingListener2
            public void onTimedHeading(long timestamp, double heading, double headingStdDev) {
                Iterator<Callback<HeadingListener2>> it = getHeadingEstimateListeners().iterator();
                while (it.hasNext()) {
                    HeadingListener2 listener = (HeadingListener2) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onTimedHeading(timestamp, heading, headingStdDev);
                    }
                }
            }
        };
        // Delivers the provider's estimates to the location forwarder, closing the loop that runs
        // from sensors through the estimator and provider.
        this.headingDispatcher = new MotionSensorHeadingListener() {
            @Override // com.sellaren.ips.internal.obfuscated.MotionSensorHeadingListener
            public void onHeadingEstimate(HeadingSwitcherEstimate headingEstimate) {
                Intrinsics.checkNotNullParameter(headingEstimate, "headingEstimate");
                Iterator<Callback<MotionSensorHeadingListener>> it = getHeadingListeners().iterator();
                while (it.hasNext()) {
                    MotionSensorHeadingListener listener = (MotionSensorHeadingListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onHeadingEstimate(headingEstimate);
                    }
                }
            }
        };
        // Application state and step count each have a single handler, the map sensor delegate,
        // but still go through the supplier pattern.
        this.applicationStateDispatcher = new OutputListener() {
            @Override // com.sellaren.ips.internal.obfuscated.OutputListener
            public void onEvent(AppState2 applicationState) {
                Intrinsics.checkNotNullParameter(applicationState, "applicationState");
                Iterator<Callback<OutputListener>> it = getApplicationStateListeners().iterator();
                while (it.hasNext()) {
                    OutputListener listener = (OutputListener) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onEvent(applicationState);
                    }
                }
            }
        };
        this.stepCountDispatcher = new Listener2() {
            @Override // com.sellaren.ips.internal.obfuscated.Listener2
            public void onUpdate(Magnitudable nativeStepCount) {
                Intrinsics.checkNotNullParameter(nativeStepCount, "nativeStepCount");
                Iterator<Callback<Listener2>> it = getStepCountListeners().iterator();
                while (it.hasNext()) {
                    Listener2 listener = (Listener2) ((Callback) it.next()).invoke();
                    if (listener != null) {
                        listener.onUpdate(nativeStepCount);
                    }
                }
            }
        };
    }

    /**
     * Makes six registrations on three sources. unregisterListeners undoes them one for one with
     * the same instances, which works because these fields are final.
     */
    private final void registerListeners() {
        this.sensorManager.addResultListener(this.bleScanDispatcher);
        this.sensorManager.addSensorListener(this.sensorDispatcher);
        this.sensorManager.addEventListener(this.applicationStateDispatcher);
        this.sensorManager.addSensorObserver(this.stepCountDispatcher);
        this.motionSensorHeadingEstimator.register(this.headingEstimateDispatcher);
        this.headingSwitcher.addListener(this.headingDispatcher);
    }

    private final void unregisterListeners() {
        this.sensorManager.removeResultListener(this.bleScanDispatcher);
        this.sensorManager.removeSensorListener(this.sensorDispatcher);
        this.sensorManager.removeEventListener(this.applicationStateDispatcher);
        this.sensorManager.removeSensorObserver(this.stepCountDispatcher);
        this.motionSensorHeadingEstimator.unregister(this.headingEstimateDispatcher);
        this.headingSwitcher.removeListener(this.headingDispatcher);
    }

    /**
     * Ties an extra subscription to this controller's lifetime, so the next stop unsubscribes it.
     * One added after stop stays active until stop runs again.
     */
    public final void addSubscription(Subscription subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        this.subscriptions.add(subscription);
    }

    /**
     * Replaces the active session for a new map. It builds the session, seeds the estimator with
     * the building map's first-floor coordinate, then stores and publishes a location source made
     * from the map key and map version id.
     */
    protected void applyMapData(PositioningMapSource.KeyAndPositioningMapData<String> keyAndPositioningMapData) {
        Intrinsics.checkNotNullParameter(keyAndPositioningMapData, "keyAndPositioningMapData");
        String key = keyAndPositioningMapData.getKeyAlias();
        PositioningMapData loadedMapData = keyAndPositioningMapData.getData();
        BuildingMap buildingMap = loadedMapData.getBuildingMap();
        // Clearing first means a throwing factory leaves navigationState null rather than pointing
        // at the previous map's session.
        this.navigationState = null;
        // Each load creates a fresh session from the same dispatcher, filter factory and reload
        // flag; only the map data differs between calls.
        this.navigationState = this.singleMapManagerFactory.create(this.navFilterDispatcher, this.navFilter, loadedMapData, this.reloadOnChange);
        HeadingEstimator estimator = this.motionSensorHeadingEstimator;
        SlCoordinate2D baseLocation = buildingMap.getFirstFloor();
        // If the coordinate is null this throws after the new session is already stored, leaving
        // locationSource2 and currentMapKey at the previous map's values.
        Intrinsics.checkNotNullExpressionValue(baseLocation, "buildingMap.baseLocation");
        estimator.onLocation(baseLocation);
        MapKey mapKey = new MapKey(key);
        MapInfo mapInfo = buildingMap.getMapInfo();
        Intrinsics.checkNotNullExpressionValue(mapInfo, "buildingMap.mapInfo");
        String mapVersionId = mapInfo.getMapVersionId();
        // The map version id travels on the new source as its debug information.
        SellarenLocationSource.DebugInformation debugInformation = new SellarenLocationSource.DebugInformation(mapVersionId);
        LocationSource source = new SellarenLocationSource(mapKey, debugInformation);
        // Both fields are updated before the tracker call, so anything that reads
        // getLocationSource during that call already sees the new source.
        this.locationSource2 = source;
        this.currentMapKey = key;
        LocationTracker.setLocationSource$default(this, source, null, 2, null);
    }

    @Override
    public void start() {
        List<Subscription> list;
        Observable<PositioningMapSource.KeyAndPositioningMapData<String>> observable;
        Consumer<PositioningMapSource.KeyAndPositioningMapData<String>> consumer2;
        // With subscribeOnStart set, emissions are moved to the main scheduler before applyMapData
        // runs. Otherwise no scheduler is applied and applyMapData runs on the emitting side.
        if (this.subscribeOnStart) {
            list = this.subscriptions;
            observable = this.positioningMapDataSelector.observeMapData().observeOn(SchedulerProvider.mainScheduler());
            consumer2 = new Consumer<PositioningMapSource.KeyAndPositioningMapData<String>>() {
                @Override // com.sellaren.ips.internal.obfuscated.Consumer
                public final void accept(PositioningMapSource.KeyAndPositioningMapData<String> it) {
                    PositioningController positioningController = PositioningController.this;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    positioningController.applyMapData(it);
                }
            };
        } else {
            list = this.subscriptions;
            observable = this.positioningMapDataSelector.observeMapData();
            consumer2 = new Consumer<PositioningMapSource.KeyAndPositioningMapData<String>>() {
                @Override // com.sellaren.ips.internal.obfuscated.Consumer
                public final void accept(PositioningMapSource.KeyAndPositioningMapData<String> it) {
                    PositioningController positioningController = PositioningController.this;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    positioningController.applyMapData(it);
                }
            };
        }
        // The map subscription is taken before the dispatchers are registered. start has no guard,
        // so calling it twice without stop adds a second subscription and applyMapData then runs
        // twice per emission.
        Subscription subscribe = observable.subscribe(consumer2);
        Intrinsics.checkNotNullExpressionValue(subscribe, "positioningMapDataSelect…oningMapDataChanged(it) }");
        list.add(subscribe);
        // Until the first map arrives, sensor events can already flow, and handlers see a null
        // session through their suppliers.
        registerListeners();
    }

    @Override
    public void stop() {
        // Cancels every stored subscription, including those from addSubscription, then empties
        // the list so the next stop sees only subscriptions taken after this one.
        Iterator<Subscription> it = this.subscriptions.iterator();
        while (it.hasNext()) {
            ((Subscription) it.next()).unsubscribe();
        }
        this.subscriptions.clear();
        // Dispatchers are unregistered only after the map subscriptions are cancelled.
        unregisterListeners();
    }

    @Override
    public void close() {
        // close releases nothing beyond what stop releases.
        stop();
    }

    /**
     * These getters return the live lists, not copies. A subclass can change the suppliers, and
     * the change takes effect from the next dispatched event.
     */
    protected final List<Callback<ResultListener>> getBleScanListeners() {
        return this.bleScanListeners;
    }

    protected final List<Callback<PositioningSettingsHandler>> getNavFilterListeners() {
        return this.navFilterListeners;
    }

    protected final List<Callback<SensorSampleListener>> getSensorListeners() {
        return this.sensorListeners;
    }

    protected final List<Callback<HeadingListener2>> getHeadingEstimateListeners() {
        return this.headingEstimateListeners;
    }

    protected final List<Callback<MotionSensorHeadingListener>> getHeadingListeners() {
        return this.headingListeners;
    }

    protected final List<Callback<OutputListener>> getApplicationStateListeners() {
        return this.applicationStateListeners;
    }

    protected final List<Callback<Listener2>> getStepCountListeners() {
        return this.stepCountListeners;
    }

    /**
     * Null before the first applyMapData completes its create call.
     */
    protected final PositioningSession getNavigationState() {
        return this.navigationState;
    }

    /**
     * Null before the first applyMapData reaches its store of the new source.
     */
    protected final LocationSource getLocationSource() {
        return this.locationSource2;
    }

    /**
     * Read by the first scan supplier each time a scan is dispatched.
     */
    protected final BleScanForwarder getBleScanForwarder() {
        return this.bleScanForwarder;
    }

    protected final PositioningMapSource<String> getPositioningMapDataSelector() {
        return this.positioningMapDataSelector;
    }

    /**
     * Given to LocationForwarder at construction. It pushes heading, location, availability and
     * zone data into this tracker.
     */
    public final class ListenerAdapter implements PositioningListener {
        @Override // com.sellaren.ips.internal.obfuscated.PositioningListener
        public void onHeading(Heading heading) {
            Intrinsics.checkNotNullParameter(heading, "heading");
            PositioningController.this.setHeading(heading);
        }

        @Override // com.sellaren.ips.internal.obfuscated.PositioningListener
        public void onLocation(Location location) {
            Intrinsics.checkNotNullParameter(location, "location");
            PositioningController.this.setLocation(location);
        }

        @Override // com.sellaren.ips.internal.obfuscated.PositioningListener
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
            LocationTracker.setLocationAvailability$default(PositioningController.this, locationAvailability, null, 2, null);
        }

        @Override // com.sellaren.ips.internal.obfuscated.PositioningListener
        public void onLocationSource(LocationSource locationSource) {
            // Location source notices are null-checked and dropped; the controller publishes its
            // source only from applyMapData.
            Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        }

        @Override // com.sellaren.ips.internal.obfuscated.PositioningListener
        public void onZoneDetection(ZoneDetectionData zoneDetectionData) {
            Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
            PositioningController.this.setZoneDetectionData(zoneDetectionData);
        }
    }
}
