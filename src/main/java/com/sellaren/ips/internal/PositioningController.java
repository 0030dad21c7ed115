/*
 * Drives positioning on top of the base controller: the constructor registers suppliers for the
 * current SensorEngine and for the data-logger writer in the base class's listener lists, then
 * subscribes to map storage events and to map keys from the selector. When the base class applies
 * new map data, applyMapData stops the old engine and builds a new one from the navigation state.
 * start() and stop() log and bracket the engine's lifetime, and reset() refreshes the storage. All
 * failures reach the caller through statusListener.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.SensorEngine;
import com.sellaren.ips.internal.obfuscated.SensorEngineCreator;
import com.sellaren.ips.internal.obfuscated.Callback;
import com.sellaren.ips.internal.obfuscated.CollectionUtils;
import com.sellaren.ips.internal.obfuscated.ErrorEventHandler;
import com.sellaren.ips.internal.obfuscated.Consumer;
import com.sellaren.ips.internal.obfuscated.EventId;
import com.sellaren.ips.internal.obfuscated.HeadingEstimator;
import com.sellaren.ips.internal.obfuscated.HeadingProvider;
import kotlin.jvm.internal.Lambda;
import com.sellaren.ips.internal.obfuscated.LocationOutput;
import com.sellaren.ips.internal.obfuscated.LocationTracker;
import com.sellaren.ips.internal.obfuscated.Logger;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.MapStorage;
import com.sellaren.ips.internal.obfuscated.MultiLocationCallbacks;
import com.sellaren.ips.internal.obfuscated.PositioningSession;
import com.sellaren.ips.internal.obfuscated.PositioningMapSource;
import com.sellaren.ips.internal.obfuscated.PositioningSessionFactory;
import com.sellaren.ips.internal.obfuscated.SensorManagerFacade;
import com.sellaren.ips.internal.obfuscated.Subscription;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public final class PositioningController extends com.sellaren.ips.internal.obfuscated.PositioningController implements MultiLocationCallbacks {
    private final MapStorage positioningMapDataCacheLoader;
    private final SellarenIPS.StatusListener statusListener;
    private final SensorManagerFacade sensorManager;
    private final SensorEngineCreator analyticsDriverFactory;
    private final ErrorEventHandler grayLogger;
    /**
     * Null until the first successful applyMapData; it is replaced on each later map change.
     */
    private SensorEngine positioningEngine;

    public PositioningController(final SellarenIPS.StatusListener statusListener, final SensorManagerFacade sensorManager, final MapStorage positioningMapDataCacheLoader, final PositioningMapSource<String> positioningMapDataSelector, final HeadingProvider headingSwitcher, final HeadingEstimator motionSensorHeadingEstimator, final ErrorEventHandler grayLogger, final PositioningSessionFactory singleMapManagerFactory, final SensorEngineCreator analyticsDriverFactory, final LocationOutput dataLoggerWriter, final MainThreadHandler mainThreadHandler) {
        // Parameters are forwarded to the base controller unchanged, with two fixed flags.
        super(sensorManager, singleMapManagerFactory, positioningMapDataSelector, headingSwitcher, motionSensorHeadingEstimator, mainThreadHandler, true, true);
        Intrinsics.checkNotNullParameter(statusListener, "statusListener");
        Intrinsics.checkNotNullParameter(sensorManager, "sensorManager");
        Intrinsics.checkNotNullParameter(positioningMapDataCacheLoader, "positioningMapDataCacheLoader");
        Intrinsics.checkNotNullParameter(positioningMapDataSelector, "positioningMapDataSelector");
        Intrinsics.checkNotNullParameter(headingSwitcher, "headingSwitcher");
        Intrinsics.checkNotNullParameter(motionSensorHeadingEstimator, "motionSensorHeadingEstimator");
        Intrinsics.checkNotNullParameter(grayLogger, "grayLogger");
        Intrinsics.checkNotNullParameter(singleMapManagerFactory, "singleMapManagerFactory");
        Intrinsics.checkNotNullParameter(analyticsDriverFactory, "analyticsDriverFactory");
        Intrinsics.checkNotNullParameter(dataLoggerWriter, "dataLoggerWriter");
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        this.statusListener = statusListener;
        this.sensorManager = sensorManager;
        this.positioningMapDataCacheLoader = positioningMapDataCacheLoader;
        this.grayLogger = grayLogger;
        this.analyticsDriverFactory = analyticsDriverFactory;
        // Supplies whatever engine is current at call time rather than capturing it, so listeners
        // follow replacements and get null before any map is applied.
        final class BleScanEngineSupplier extends Lambda implements Callback {
            BleScanEngineSupplier() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.get();
            }

            public final SensorEngine get() {
                return PositioningController.this.positioningEngine;
            }
        }
        this.getBleScanListeners().addAll((Collection) CollectionUtils.singletonList(new BleScanEngineSupplier()));
        // The data-logger suppliers always return the same writer passed to the constructor.
        final class NavFilterDataLoggerSupplier extends Lambda implements Callback {
            NavFilterDataLoggerSupplier() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.get();
            }

            public final LocationOutput get() {
                return dataLoggerWriter;
            }
        }
        final class NavFilterEngineSupplier extends Lambda implements Callback {
            NavFilterEngineSupplier() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.get();
            }

            public final SensorEngine get() {
                return PositioningController.this.positioningEngine;
            }
        }
        // Nav-filter output goes to both the logger and the current engine, in that list order.
        this.getNavFilterListeners().addAll((Collection) CollectionUtils.listOf(new Callback[] { new NavFilterDataLoggerSupplier(), new NavFilterEngineSupplier() }));
        final class HeadingEstimateDataLoggerSupplier extends Lambda implements Callback {
            HeadingEstimateDataLoggerSupplier() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.get();
            }

            public final LocationOutput get() {
                return dataLoggerWriter;
            }
        }
        this.getHeadingEstimateListeners().addAll((Collection) CollectionUtils.singletonList(new HeadingEstimateDataLoggerSupplier()));
        final class HeadingDataLoggerSupplier extends Lambda implements Callback {
            HeadingDataLoggerSupplier() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.get();
            }

            public final LocationOutput get() {
                return dataLoggerWriter;
            }
        }
        this.getHeadingListeners().addAll((Collection) CollectionUtils.singletonList(new HeadingDataLoggerSupplier()));
        // Listeners are registered only after all supplier lists are filled, and clearCache comes
        // last so that any events it triggers find the subscriptions in place.
        this.registerListeners();
        positioningMapDataCacheLoader.clearCache();
    }
    
    /**
     * Same event-to-error mapping as in MapDataHolder, but reported directly to statusListener:
     * Started becomes the no-internet error, Failed the generic error, and other events are
     * ignored.
     */
    private final void applyMapData(final MapStorage.MapEvent mapEvent) {
        if (mapEvent instanceof MapStorage.MapEvent.Started) {
            this.statusListener.onError(SellarenIPSError.FailedToLoadMapDataDueToNoInternetConnection);
            return;
        }
        if (mapEvent instanceof MapStorage.MapEvent.Failed) {
            this.statusListener.onError(SellarenIPSError.FailedToLoadMapData);
        }
    }

    /**
     * Called for every key the selector emits, and always reports FailedToLoadMapData whatever the
     * key.
     */
    private final void handleMapLoadFailure(final String mapKey) {
        this.statusListener.onError(SellarenIPSError.FailedToLoadMapData);
    }
    
    private final void registerListeners() {
        // Storage events are mapped to status errors.
        final Subscription subscribe = this.positioningMapDataCacheLoader.getEvents().subscribe((Consumer<? super MapStorage.MapEvent>)new Consumer<MapStorage.MapEvent>() {
            @Override
            public final void accept(final MapStorage.MapEvent mapEvent) {
                final PositioningController controller = PositioningController.this;
                Intrinsics.checkNotNullExpressionValue(mapEvent, "it");
                controller.applyMapData(mapEvent);
            }
        });
        // Throws if subscribe returned null.
        Intrinsics.checkNotNullExpressionValue(subscribe, "positioningMapDataCacheL\u2026LoadFailure(it)\n        }");
        // addSubscription hands each subscription to the base class.
        this.addSubscription(subscribe);
        final Subscription subscribe2 = this.getPositioningMapDataSelector().observeMapKeys().subscribe((Consumer<? super String>)new Consumer<String>() {
            @Override
            public final void accept(final String s) {
                final PositioningController controller = PositioningController.this;
                Intrinsics.checkNotNullExpressionValue(s, "it");
                controller.handleMapLoadFailure(s);
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscribe2, "positioningMapDataSelect\u2026ildingMapLoadFailed(it) }");
        this.addSubscription(subscribe2);
    }
    
    /**
     * Reports the scanner state as an error. Not paused gives BLENotAvailable; paused but not
     * active gives BLENotEnabled; paused and active reports nothing. For example, isPaused true
     * and isActive false takes the inner branch and yields BLENotEnabled.
     */
    private final void unregisterListeners() {
        final SensorManagerFacade sensorManagerFacade = this.sensorManager;
        SellarenIPSError sellarenIPSError;
        if (sensorManagerFacade.isPaused()) {
            if (!sensorManagerFacade.isActive()) {
                sellarenIPSError = SellarenIPSError.BLENotEnabled;
            }
            else {
                sellarenIPSError = null;
            }
        }
        else {
            sellarenIPSError = SellarenIPSError.BLENotAvailable;
        }
        if (sellarenIPSError != null) {
            this.statusListener.onError(sellarenIPSError);
        }
    }
    
    /**
     * Lets the base class apply the new map first, because the new engine is built from the
     * navigation state that step produces.
     */
    @Override
    protected void applyMapData(final PositioningMapSource.KeyAndPositioningMapData<String> keyAndPositioningMapData) {
        Intrinsics.checkNotNullParameter(keyAndPositioningMapData, "keyAndPositioningMapData");
        try {
            super.applyMapData(keyAndPositioningMapData);
            // The old engine is stopped before it is replaced, so two engines never run at once.
            if (this.positioningEngine != null) {
                final SensorEngine positioningEngine = this.positioningEngine;
                if (positioningEngine != null) {
                    positioningEngine.stop();
                }
            }
            final SensorEngineCreator analyticsDriverFactory = this.analyticsDriverFactory;
            final SensorManagerFacade sensorManager = this.sensorManager;
            final PositioningSession navigationState = this.getNavigationState();
            // A null navigation state throws a NullPointerException here, which the catch below
            // turns into a logged failure and FailedToLoadMapData.
            if (navigationState == null) {
                Intrinsics.throwNpe();
            }
            this.positioningEngine = analyticsDriverFactory.createSensorEngine(sensorManager, navigationState);
            final Logger levelSource = Logger.INSTANCE;
            final Logger logger = Logger.INSTANCE;
            final int level = levelSource.getPriorities().getInfo();
            // Info messages are written only when the info priority reaches the minimum level and
            // logging is not switched off with a minimum of 0.
            if (level >= logger.getMinimumLevel() && logger.getMinimumLevel() != 0) {
                logger.getOutput().log(level, logger.getTag(), "Positioning started on map for map key: " + keyAndPositioningMapData.getKey() + ".");
            }
        }
        catch (Exception ex) {
            this.grayLogger.reportThrowable(EventId.NAV_FILTER_POSITIONING_ENGINE__FAILED_TO_INITIALIZE_BUILDING_MAP, (Throwable) ex);
            this.statusListener.onError(SellarenIPSError.FailedToLoadMapData);
        }
    }
    
    @Override
    public void start() {
        super.start();
        final Logger levelSource = Logger.INSTANCE;
        final Logger logger = Logger.INSTANCE;
        final int level = levelSource.getPriorities().getInfo();
        if (level >= logger.getMinimumLevel() && logger.getMinimumLevel() != 0) {
            logger.getOutput().log(level, logger.getTag(), "Starting the Sellaren positioning engine.");
        }
        // Marks location as not available until positioning produces a fix; the trailing arguments
        // are the Kotlin default-parameter call form.
        LocationTracker.setLocationAvailability$default(this, LocationAvailability.NotAvailable, null, 2, null);
        MapStorage.Defaults.resetActiveRetries(this.positioningMapDataCacheLoader, false, 1, null);
        // Checks the scanner state last and reports any problem found.
        this.unregisterListeners();
    }
    
    @Override
    public void stop() {
        final Logger levelSource = Logger.INSTANCE;
        final Logger logger = Logger.INSTANCE;
        final int level = levelSource.getPriorities().getInfo();
        if (level >= logger.getMinimumLevel() && logger.getMinimumLevel() != 0) {
            logger.getOutput().log(level, logger.getTag(), "Stopping the Sellaren positioning engine.");
        }
        // The engine is stopped before the base controller shuts down; the field keeps its
        // reference afterwards.
        if (this.positioningEngine != null) {
            final SensorEngine positioningEngine = this.positioningEngine;
            if (positioningEngine != null) {
                positioningEngine.stop();
            }
        }
        super.stop();
    }
    
    /**
     * Empty, so the base class's resume logic does not run.
     */
    @Override
    public void resume() {
    }
    
    /**
     * Empty, so the base class's pause logic does not run.
     */
    @Override
    public void pause() {
    }
    
    @Override
    public void reset() {
        super.reset();
        // After the base reset, asks storage to refresh, which can lead to new map events and
        // data.
        this.positioningMapDataCacheLoader.refresh();
    }
}
