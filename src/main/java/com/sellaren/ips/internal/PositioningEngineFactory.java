/*
 * Builds the object graph for live positioning and returns it as a PositioningController.
 * createPositioningEngine checks its inputs and derives device info and string map ids from the
 * context and map keys. It then stacks map storage, a map data repository and a map data provider,
 * a heading switcher, and a location logger with its forwarder. It also builds the factories
 * handed to the controller. The nested factory classes hold the shared device info, customer id,
 * api key, network helper or settings, and build a new sensor engine, session tracker, location
 * reporter or positioning session on each call.
 */
package com.sellaren.ips.internal;

import android.content.Context;

import com.sellaren.ips.MapKey;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.internal.obfuscated.AndroidSensorSource;
import com.sellaren.ips.internal.obfuscated.AndroidUtils;
import com.sellaren.ips.internal.obfuscated.AndroidWebClient;
import com.sellaren.ips.internal.obfuscated.CollectionUtils;
import com.sellaren.ips.internal.obfuscated.DataLoggerAndroid;
import com.sellaren.ips.internal.obfuscated.DefaultPositioningSession;
import com.sellaren.ips.internal.obfuscated.DefaultSensorEngine;
import com.sellaren.ips.internal.obfuscated.DeviceInfo;
import com.sellaren.ips.internal.obfuscated.DeviceSessionTracker;
import com.sellaren.ips.internal.obfuscated.ErrorEventHandler;
import com.sellaren.ips.internal.obfuscated.HeadingEstimator;
import com.sellaren.ips.internal.obfuscated.HeadingProvider;
import com.sellaren.ips.internal.obfuscated.HeadingSwitcher;
import com.sellaren.ips.internal.obfuscated.Listener;
import com.sellaren.ips.internal.obfuscated.LocationLogger;
import com.sellaren.ips.internal.obfuscated.LocationOutputForwarder;
import com.sellaren.ips.internal.obfuscated.LocationReporter;
import com.sellaren.ips.internal.obfuscated.LocationSource2;
import com.sellaren.ips.internal.obfuscated.LogEventSink;
import com.sellaren.ips.internal.obfuscated.LogSettings;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.MapDataSource;
import com.sellaren.ips.internal.obfuscated.MapDataProvider;
import com.sellaren.ips.internal.obfuscated.MapDataRepository;
import com.sellaren.ips.internal.obfuscated.MapLoader;
import com.sellaren.ips.internal.obfuscated.MapLoaderDispatcher;
import com.sellaren.ips.internal.obfuscated.MapStorage;
import com.sellaren.ips.internal.obfuscated.NavFilterFactory;
import com.sellaren.ips.internal.obfuscated.PositioningMapData;
import com.sellaren.ips.internal.obfuscated.MapStorage;
import com.sellaren.ips.internal.obfuscated.PositioningMapSource;
import com.sellaren.ips.internal.obfuscated.PositioningSettingsHandler;
import com.sellaren.ips.internal.obfuscated.MapDataManager;
import com.sellaren.ips.internal.obfuscated.RecurringWaitTimerImpl;
import com.sellaren.ips.internal.obfuscated.RemoteLocationReporter;
import com.sellaren.ips.internal.obfuscated.ReporterFactory;
import com.sellaren.ips.internal.obfuscated.SensorEngine;
import com.sellaren.ips.internal.obfuscated.SensorEngineCreator;
import com.sellaren.ips.internal.obfuscated.SensorManagerFacade;
import com.sellaren.ips.internal.obfuscated.SessionTracker;
import com.sellaren.ips.internal.obfuscated.SessionTrackerFactory;
import com.sellaren.ips.internal.obfuscated.Settings;
import com.sellaren.ips.internal.obfuscated.PositioningSession;
import com.sellaren.ips.internal.obfuscated.PositioningSessionFactory;
import com.sellaren.ips.internal.obfuscated.ThreadPools;
import com.sellaren.ips.internal.obfuscated.UndefinedLocationSource;
import com.sellaren.ips.internal.obfuscated.UsageInfo;
import com.sellaren.ips.internal.obfuscated.UsedMapInfo;
import com.sellaren.ips.internal.obfuscated.Validatable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PositioningEngineFactory {
    /**
     * The private constructor leaves this as the only instance; the factory method is static and
     * does not need it.
     */
    public static final PositioningEngineFactory instance = new PositioningEngineFactory();

    public static final PositioningController createPositioningEngine(Context context,
                                                               String customerId,
                                                               String apiKey,
                                                               List<? extends MapKey> mapKeys,
                                                               SellarenIPS.StatusListener statusListener,
                                                               SensorManagerFacade sensorManagerFacade,
                                                               HeadingEstimator headingEstimator,
                                                               Settings parameters,
                                                               MainThreadHandler mainThreadHandler,
                                                               ErrorEventHandler eventHandler) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(customerId, "customerId");
        Intrinsics.checkNotNullParameter(apiKey, "apiKey");
        Intrinsics.checkNotNullParameter(mapKeys, "mapKeys");
        Intrinsics.checkNotNullParameter(statusListener, "statusListener");
        Intrinsics.checkNotNullParameter(sensorManagerFacade, "sensorManager");
        Intrinsics.checkNotNullParameter(headingEstimator, "motionSensorHeadingEstimator");
        Intrinsics.checkNotNullParameter(parameters, "settings");
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        // eventHandler is checked under the name "grayLogger", and its only use below is the map
        // load dispatcher.
        Intrinsics.checkNotNullParameter(eventHandler, "grayLogger");

        // The Android sensor source is used here only as the LogSettings network status helper
        // shared by map storage and both reporter factories.
        AndroidSensorSource sensorSource = new AndroidSensorSource(context);

        // The session factory keeps the same settings object that the heading switcher and the
        // controller's other parts see.
        DefaultSingleMapManagerFactory navFilterFactory = new DefaultSingleMapManagerFactory(parameters);
        DeviceInfo deviceInfo = AndroidUtils.INSTANCE.createDeviceInfo(context);
        LogSettings networkStatusHelper = sensorSource;
        // Both factories get the same device info, customer id, api key and network helper, so
        // reporters and session trackers describe the same device and account.
        WebLoggerFactory webLoggerFactory =
                new WebLoggerFactory(deviceInfo, customerId, apiKey, networkStatusHelper);
        BeaconReporterFactory beaconReporterFactory =
                new BeaconReporterFactory(deviceInfo, customerId, apiKey, networkStatusHelper);

        Iterable<? extends MapKey> keys = mapKeys;
        // Turns the map keys into their string values in the same order, keeping duplicates; an
        // empty key list gives an empty id list. The initial capacity comes from
        // CollectionUtils.sizeOrDefault, with 10 as its fallback.
        Collection mapIdCollection = new ArrayList(CollectionUtils.sizeOrDefault(keys, 10));
        for (MapKey key : keys) {
            mapIdCollection.add(key.getValue());
        }
        // The raw collection holds only the strings added above, so this unchecked cast matches
        // its contents.
        List<String> mapIds = (List<String>) mapIdCollection;

        // Map storage gets the api key, the id list, the network helper, a web client built from
        // the context and a recurring wait timer.
        MapStorage mapStorage =
                new MapDataManager(apiKey, mapIds, networkStatusHelper, new AndroidWebClient.Builder(context).build(), new RecurringWaitTimerImpl());
        // Map load outcomes are reported through the error event handler passed in.
        MapLoader mapLoadReporter = new MapLoaderDispatcher(eventHandler);

        // The repository joins storage with the load dispatcher and is what the map data provider
        // reads from.
        MapDataSource mapDataFetcher = new MapDataRepository(mapStorage, mapLoadReporter);

        Listener dataLogger = DataLoggerAndroid.getInstance();
        Intrinsics.checkNotNullExpressionValue(dataLogger, "DataLoggerAndroid.getInstance()");
        // 124 is 4 + 8 + 16 + 32 + 64, one bit for each of the five nulls in third to seventh
        // place, so under the default-mask pattern seen in MockPositioningDriver each of them
        // takes its default.
        PositioningMapSource<String> positioningMapSource = new MapDataProvider(
                mapDataFetcher,
                dataLogger,
                null, null, null, null, null, 124, null);

        // The switcher becomes the controller's heading provider, next to the motion sensor
        // heading estimator passed in.
        final HeadingSwitcher headingSwitcher = new HeadingSwitcher(parameters);

        Listener locationDataLogger = DataLoggerAndroid.getInstance();
        Intrinsics.checkNotNullExpressionValue(locationDataLogger, "DataLoggerAndroid.getInstance()");
        // The logger takes the shared time supplier, which builds a new LogRecordTime on each
        // invoke.
        LogEventSink locationLogger = new LocationLogger(
                locationDataLogger,
                LogRecordTimeSupplier.instance
        );
        LocationOutputForwarder locationOutputForwarder = new LocationOutputForwarder(
                locationLogger
        );

        // The controller receives the logger from ThreadPools rather than eventHandler, and map
        // storage in its MapStorage form.
        return new PositioningController(
                statusListener,
                sensorManagerFacade,
                (MapStorage) mapStorage,
                positioningMapSource,
                (HeadingProvider) headingSwitcher,
                headingEstimator,
                ThreadPools.getGrayLogger(),
                navFilterFactory,
                new SensorEngineFactory(webLoggerFactory, beaconReporterFactory),
                locationOutputForwarder,
                mainThreadHandler
        );
    }

    private PositioningEngineFactory() {
    }

    /*
     * Creates sensor engines using the web logger and beacon reporter factories.
     * */
    public static final class SensorEngineFactory implements SensorEngineCreator {
        /**
         * Both factories are shared by every sensor engine this class creates.
         */
        private final ReporterFactory webLoggerFactory;
        private final SessionTrackerFactory beaconReporterFactory;

        public SensorEngineFactory(ReporterFactory webLoggerFactory, SessionTrackerFactory beaconReporterFactory) {
            Intrinsics.checkNotNullParameter(webLoggerFactory, "webLoggerFactory");
            Intrinsics.checkNotNullParameter(beaconReporterFactory, "beaconObservationReporterFactory");
            this.webLoggerFactory = webLoggerFactory;
            this.beaconReporterFactory = beaconReporterFactory;
        }

        /**
         * Each call builds a new DefaultSensorEngine around the given sensor manager and session,
         * with the two shared factories.
         */
        @Override
        public SensorEngine createSensorEngine(SensorManagerFacade sensorManager, PositioningSession singleMapManager) {
            Intrinsics.checkNotNullParameter(sensorManager, "sensorManager");
            Intrinsics.checkNotNullParameter(singleMapManager, "singleMapManager");
            return new DefaultSensorEngine(sensorManager, singleMapManager, webLoggerFactory, beaconReporterFactory);
        }
    }

    /*
     * Session tracker factory used by createPositioningEngine.
     * */
    public static final class BeaconReporterFactory implements SessionTrackerFactory {
        /**
         * Fixed at construction and passed into every tracker this factory makes.
         */
        private final DeviceInfo deviceInfo;
        private final String customerId;
        private final String apiKey;
        private final LogSettings networkStatusHelper;

        public BeaconReporterFactory(DeviceInfo deviceInfo,
                                     String customerId,
                                     String apiKey,
                                     LogSettings networkStatusHelper) {
            Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
            Intrinsics.checkNotNullParameter(customerId, "customerId");
            Intrinsics.checkNotNullParameter(apiKey, "apiKey");
            Intrinsics.checkNotNullParameter(networkStatusHelper, "networkStatusHelper");
            this.deviceInfo = deviceInfo;
            this.customerId = customerId;
            this.apiKey = apiKey;
            this.networkStatusHelper = networkStatusHelper;
        }

        /**
         * Each call makes a new DeviceSessionTracker; its UsageInfo joins the fixed device info
         * and customer id with this call's map info.
         */
        @Override
        public SessionTracker createTracker(UsedMapInfo usedMapInfo,
                                            Validatable settings,
                                            PositioningSession singleMapManager) {
            Intrinsics.checkNotNullParameter(usedMapInfo, "usedMapInfo");
            Intrinsics.checkNotNullParameter(settings, "settings");
            Intrinsics.checkNotNullParameter(singleMapManager, "singleMapManager");
            DeviceSessionTracker tracker = new DeviceSessionTracker(apiKey, new UsageInfo(deviceInfo,
                    usedMapInfo, customerId), settings, networkStatusHelper, singleMapManager);
            return tracker;
        }
    }

    /*
     * Reporter factory used by createPositioningEngine.
     * */
    public static final class WebLoggerFactory implements ReporterFactory {
        /**
         * Fixed at construction and passed into every reporter this factory makes.
         */
        private final DeviceInfo deviceInfo;
        private final String customerId;
        private final String apiKey;
        private final LogSettings networkStatusHelper;

        public WebLoggerFactory(DeviceInfo deviceInfo,
                                String customerId,
                                String apiKey,
                                LogSettings networkStatusHelper) {
            Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
            Intrinsics.checkNotNullParameter(customerId, "customerId");
            Intrinsics.checkNotNullParameter(apiKey, "apiKey");
            Intrinsics.checkNotNullParameter(networkStatusHelper, "networkStatusHelper");

            this.deviceInfo = deviceInfo;
            this.customerId = customerId;
            this.apiKey = apiKey;
            this.networkStatusHelper = networkStatusHelper;
        }

        /**
         * Returns the concrete RemoteLocationReporter type; createReporter below hands out the
         * same object typed as the interface.
         */
        public RemoteLocationReporter newWebLogger(UsedMapInfo usedMapInfo, Validatable settings) {
            Intrinsics.checkNotNullParameter(usedMapInfo, "usedMapInfo");
            Intrinsics.checkNotNullParameter(settings, "settings");

            // A new UsageInfo per call pairs the fixed device info and customer id with the map
            // info given.
            UsageInfo usageInfo = new UsageInfo(deviceInfo, usedMapInfo, customerId);
            return new RemoteLocationReporter(
                    usageInfo,
                    settings,
                    networkStatusHelper,
                    apiKey);
        }

        /**
         * Adds no checks of its own; the null checks happen in newWebLogger.
         */
        @Override
        public LocationReporter createReporter(UsedMapInfo usedMapInfo, Validatable settings) {
            return newWebLogger(usedMapInfo, settings);
        }
    }

    /*
     * Single map manager factory used by createPositioningEngine.
     * */
    public static final class DefaultSingleMapManagerFactory implements PositioningSessionFactory {
        /**
         * Shared by every session this factory creates.
         */
        private final Settings settings;

        public DefaultSingleMapManagerFactory(Settings settings) {
            Intrinsics.checkNotNullParameter(settings, "settings");
            this.settings = settings;
        }

        @Override
        public PositioningSession create(PositioningSettingsHandler listener,
                                                NavFilterFactory navFilterFactory,
                                                PositioningMapData positioningMapData,
                                                boolean deviceMapping) {
            try {
                Intrinsics.checkNotNullParameter(listener, "listener");
                Intrinsics.checkNotNullParameter(navFilterFactory, "navFilterFactory");
                Intrinsics.checkNotNullParameter(positioningMapData, "mapData");
                settings.getDiagnoseMode();
                // Each session starts with a new UndefinedLocationSource as its location source
                // and receives the factory's settings together with the caller's listener, filter
                // factory, map data and device-mapping flag.
                DefaultPositioningSession session = new DefaultPositioningSession(
                        listener, navFilterFactory, positioningMapData, deviceMapping, settings,
                        (LocationSource2) new UndefinedLocationSource());
                return session;
            } catch (Throwable undeclared$) {
                // Passes any throwable on unwrapped through rethrow$ below.
                throw rethrow$(undeclared$);
            }
        }

        /**
         * T is inferred as RuntimeException, so a checked throwable leaves without being declared
         * or wrapped; the method never returns normally.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
