/*
 * Builds the SDK's positioning, zone-detection, wayfinding and background-logging components from
 * one Configuration and exposes them through the SellarenIPS interface. The init block creates
 * everything in a fixed order: the sensor router first, then the zone detector that both the zone
 * API and the positioning service take, then positioning, which the app-state tracker, wayfinding
 * and background service use. start and stop share a lock and a started flag; they run or halt the
 * router, positioning, app-state tracker and network monitor, and start pushes the current power
 * mode. Positioning errors and zone-data failures are fanned out to registered status listeners.
 * terminate closes positioning, unsubscribes held subscriptions and shuts down ThreadPools.
 */
package com.sellaren.ips.internal

import android.app.Notification
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sellaren.ips.ApiKey
import com.sellaren.ips.MapKey
import com.sellaren.ips.PositioningApi
import com.sellaren.ips.SellarenIPS
import com.sellaren.ips.SellarenIPSError
import com.sellaren.ips.SellarenIPS.StatusListener
import com.sellaren.ips.Subscription
import com.sellaren.ips.WayfindingApi
import com.sellaren.ips.ZoneDetectionApi
import com.sellaren.ips.internal.obfuscated.AndroidDataStore
import com.sellaren.ips.internal.obfuscated.AndroidPerformanceModeStateRecord
import com.sellaren.ips.internal.obfuscated.AndroidSensorSource
import com.sellaren.ips.internal.obfuscated.AndroidUtils
import com.sellaren.ips.internal.obfuscated.AppState2
import com.sellaren.ips.internal.obfuscated.BackgroundService
import com.sellaren.ips.internal.obfuscated.CoroutineConfig
import com.sellaren.ips.internal.obfuscated.DataLogger
import com.sellaren.ips.internal.obfuscated.DataLoggerAndroid
import com.sellaren.ips.internal.obfuscated.ErrorCallbackAdapter
import com.sellaren.ips.internal.obfuscated.HeadingEstimator
import com.sellaren.ips.internal.obfuscated.HeadingEstimatorFactory
import com.sellaren.ips.internal.obfuscated.AndroidWebClient
import com.sellaren.ips.internal.obfuscated.HttpZoneFetcher
import com.sellaren.ips.internal.obfuscated.ListenerSet
import com.sellaren.ips.internal.obfuscated.LogRecordTime
import com.sellaren.ips.internal.obfuscated.Logger
import com.sellaren.ips.internal.obfuscated.MapDataService
import com.sellaren.ips.internal.obfuscated.MapLoaderDispatcher
import com.sellaren.ips.internal.obfuscated.MapDataManager
import com.sellaren.ips.internal.obfuscated.MeasurementBinder
import com.sellaren.ips.internal.obfuscated.MultiLocationCallbacks
import com.sellaren.ips.internal.obfuscated.NoOpZoneDetector
import com.sellaren.ips.internal.obfuscated.PerformanceMode
import com.sellaren.ips.internal.obfuscated.PositioningApiLogger
import com.sellaren.ips.internal.obfuscated.PositioningService
import com.sellaren.ips.internal.obfuscated.RecordTimeProviderImpl
import com.sellaren.ips.internal.obfuscated.RecurringWaitTimerImpl
import com.sellaren.ips.internal.obfuscated.SellarenIPSInternal
import com.sellaren.ips.internal.obfuscated.SensorManagerFacade
import com.sellaren.ips.internal.obfuscated.ServerUrls
import com.sellaren.ips.internal.obfuscated.Settings
import com.sellaren.ips.internal.obfuscated.SingleLocationCallbacks
import com.sellaren.ips.internal.obfuscated.ThreadPools
import com.sellaren.ips.internal.obfuscated.WayfindingApiImpl
import com.sellaren.ips.internal.obfuscated.ZoneDetectionManager
import com.sellaren.ips.internal.obfuscated.ZoneDetector
import com.sellaren.ips.internal.obfuscated.SdkHttpClient
import com.sellaren.ips.internal.obfuscated.ZoneProviderServer
import com.sellaren.ips.internal.obfuscated.AndroidSdkSubscriptionKt
import com.sellaren.ips.mocking.MockPositioningProvider

/**
 * Implements both the public SellarenIPS surface and SellarenIPSInternal; all components are built
 * eagerly in init, so construction has side effects such as initializing ThreadPools.
 */
internal class SellarenIPSImpl constructor(private val context: Context, private val configuration: Configuration) : SellarenIPS, SellarenIPSInternal {
    /**
     * The wiring in init reads these settings while building components. mockPositioningProvider,
     * when set, replaces the real engine, so useAndroidFallback and androidFallbackIntervalMs
     * (default 4 * 1000 = 4000 ms) then have no effect. The whole object is also passed to
     * BackgroundService.
     */
    data class Configuration(
        var apiKey: ApiKey? = null,
        var enableZoneDetection: Boolean = false,
        var mockPositioningProvider: MockPositioningProvider? = null,
        var mapKeys: List<MapKey> = emptyList(),
        var logLevel: Int = 6,
        var useAndroidFallback: Boolean = false,
        var androidFallbackIntervalMs: Long = 4 * 1000,
        var foregroundNotification: Notification? = null,
        var foregroundNotificationId: Int? = null,
    )

    /**
     * Derived once in init; both keys fall back to an empty string when the API key is null or
     * cannot be converted.
     */
    private val apiKeyId: String
    private val apiKeyValue: String
    /**
     * Posts work to the main looper; the zone API, every positioning variant and the positioning
     * error callback all share this one executor.
     */
    private val mainThreadExecutor = HandlerWrapper(Handler(Looper.getMainLooper()))
    private val statusListeners = ListenerSet<StatusListener>()
    private val sensorRegistry = Settings()
    private val dataRouter: SensorManagerFacade
    private val positioningListener: PositioningApi.Listener
    private val estimator: ZoneDetector
    private val zoneDetection: ZoneDetectionApi
    private val positioning: PositioningService

    /**
     * Read and written only inside synchronized(startLock), so concurrent start and stop calls
     * cannot both pass their early-return checks.
     */
    private var started = false
    private val startLock = Any()
    /**
     * Remembered outside of started so that start can reapply the last requested power mode.
     */
    private var highPerformance = false
    private val motionTracker: ApplicationStateTracker
    private val mapLoader: MapDataService
    private val wayfinding: WayfindingApi
    private val subscriptions = ArrayList<Subscription>()
    private val networkMonitor: ErrorCallbackAdapter
    private val backgroundService: BackgroundService

    init {
        // A null key, or a conversion that yields null, leaves apiKeyId empty, which triggers the
        // error log below; construction still continues.
        apiKeyId = configuration.apiKey?.let { CustomerIdKt.toCustomerIdOrNull(it) } ?: ""
        apiKeyValue = (configuration.apiKey?.value ?: "")
        val componentFactory = ComponentFactory(context, sensorRegistry)
        dataRouter = componentFactory.create()
        positioningListener = createLogger()
        // Must run before zoneDetection and positioning are created: createPositioning reaches
        // this field through the engine factories, and a reordered init would pass an unassigned
        // (null) value.
        estimator = createEstimator()
        // The failure lambda calls the status listeners directly on the caller's thread, unlike
        // positioning errors, which are posted to the main thread.
        zoneDetection = ZoneDetectionApiImpl(mainThreadExecutor, estimator) {
            notifyZoneDetectionDataFailure()
        }
        // Runs after positioningListener is assigned, because createPositioning registers that
        // listener on the new service.
        positioning = createPositioning()
        // Every state is forwarded to the router first. FOREGROUND and UNDEFINED then pause
        // positioning, BACKGROUND resumes it, and any other state only reaches the router.
        motionTracker = ApplicationStateTracker { state ->
            dataRouter.onEvent(state)
            when (state) {
                AppState2.FOREGROUND, AppState2.UNDEFINED -> {
                    positioning.pause()
                }
                AppState2.BACKGROUND -> {
                    positioning.resume()
                }
                else -> {}
            }
        }
        mapLoader = MapDataService(
            AndroidWebClient.Builder(context).build(),
            ThreadPools.getGrayLogger()
        )
        wayfinding = WayfindingApiImpl(positioning, configuration.mapKeys, mapLoader)
        networkMonitor = ErrorCallbackAdapter(context)

        Logger.info("Initializing")

        // Set after the components above are constructed, so only code that reads
        // ServerUrls.sdkVersion later sees it.
        ServerUrls.sdkVersion = SdkVersion.getVersionInfo()

        if (apiKeyId.isEmpty()) {
            Logger.error("API Key is invalid: ${configuration.apiKey?.value}")
        }

        // Initializes ThreadPools with the customer id and all map key values; releaseResources
        // undoes this.
        configureMapData()

        // Created last because it takes dataRouter, mapLoader and configuration; positioning is
        // handed over as a lambda, so it is fetched each time it is needed rather than captured
        // once.
        backgroundService = createBackgroundService()
    }

    /**
     * logDirectory and recordTimeProvider are lambdas, so each call yields a fresh directory
     * lookup or LogRecordTime.
     */
    private fun createBackgroundService(): BackgroundService = BackgroundService(
        dataStore = AndroidDataStore(context),
        logDirectory = { DataLoggerAndroid.logDirectory(context) },
        dataWriter = DataLoggerAndroid.getInstance() as DataLogger,
        getPositioning = { positioning },
        configuration = configuration,
        dataRouter = dataRouter,
        recordTimeProvider = { LogRecordTime() },
        deviceInfo = AndroidUtils.INSTANCE.createDeviceInfo(context),
        mapLoader = mapLoader
    )

    private fun configureMapData() {
        // The device id is what ThreadPools receives as its appName argument.
        val appName = AndroidUtils.getDeviceId(context)
        ThreadPools.initialize(
            apiKeyId,
            configuration.mapKeys.map { it.value },
            appName,
            SdkVersion.instance.version,
            ErrorCallbackAdapter(context)
        )
    }

    /**
     * Only terminate calls this.
     */
    private fun releaseResources() {
        ThreadPools.shutdown()
    }

    private fun notifyZoneDetectionDataFailure() {
        statusListeners.forEach { listener ->
            listener.onError(SellarenIPSError.FailedToLoadZoneDetectionData)
        }
    }

    private fun createPositioning(): PositioningService {
        // Wraps each engine error in a main-thread post, so status listeners receive positioning
        // errors on the main thread whichever thread reports them.
        val onError = object : StatusListener() {
            override fun onError(error: SellarenIPSError) {
                mainThreadExecutor.post {
                    statusListeners.forEach { listener ->
                        listener.onError(error)
                    }
                }
            }
        }
        // A mock provider takes priority; the real engine is built only when
        // mockPositioningProvider is null.
        val service = configuration.mockPositioningProvider?.let { provider ->
            createMockPositioning(provider, onError)
        } ?: createPositioningEngine(onError)
        service.addListener(positioningListener)
        return service
    }

    private fun createPositioningEngine(onError: StatusListener): PositioningService {
        val headingEstimator = HeadingEstimatorFactory.create(sensorRegistry)
        val engine = createPositionSource(headingEstimator, onError)
        // With useAndroidFallback true, the fused source is combined with an Android location
        // engine that polls every androidFallbackIntervalMs. With false, only NavFilterPositioner
        // wraps the source. Both branches share the same headingEstimator.
        return when (configuration.useAndroidFallback) {
            true -> {
                val motionLogger = createMotionLogger(headingEstimator)
                CombinedPositioningEngine(engine, motionLogger, mainThreadExecutor, estimator, DataLoggerAndroid.getInstance())
            }
            false -> {
                NavFilterPositioner(engine, mainThreadExecutor, estimator)
            }
        }
    }

    private fun createPositionSource(
        headingEstimator: HeadingEstimator,
        onError: StatusListener,
    ): MultiLocationCallbacks {
        // Receives both the converted customer id and the raw key value, plus the shared router,
        // sensor registry and main-thread executor.
        return PositioningEngineFactory.createPositioningEngine(
            context,
            apiKeyId,
            apiKeyValue,
            configuration.mapKeys,
            onError,
            dataRouter,
            headingEstimator,
            sensorRegistry,
            mainThreadExecutor,
            ThreadPools.getGrayLogger()
        )
    }

    private fun createMotionLogger(headingEstimator: HeadingEstimator): SingleLocationCallbacks =
        AndroidPositioningEngine(
            context,
            configuration.androidFallbackIntervalMs,
            mainThreadExecutor,
            DataLoggerAndroid.getInstance(),
            headingEstimator
        )

    private fun createMockPositioning(
        provider: MockPositioningProvider,
        onError: StatusListener,
    ): PositioningService {
        // createMapMatcher may return null when no map keys are configured, and that null is
        // passed through unchanged.
        return MockPositioningDriver(
            provider,
            onError,
            mainThreadExecutor,
            estimator,
            createMapMatcher(),
            null
        )
    }

    private fun createEstimator(): ZoneDetector {
        // With enableZoneDetection false, a NoOpZoneDetector is used; the zone API and positioning
        // still receive it.
        return if (configuration.enableZoneDetection) {
            createFusionEstimator()
        } else {
            NoOpZoneDetector()
        }
    }

    private fun createFusionEstimator(): ZoneDetector {
        // One HTTP client, time provider and sensor source are shared by the zone fetcher and the
        // measurement binder.
        val zoneLookup = SdkHttpClient(apiKeyValue, ServerUrls.getSzsUrl())
        val timeProvider = CoroutineConfig()
        val sensorSource = AndroidSensorSource(context)
        val zoneProvider = ZoneProviderServer(HttpZoneFetcher(zoneLookup), timeProvider, sensorSource)
        val aggregator = MeasurementBinder(timeProvider, sensorSource, zoneLookup)
        return ZoneDetectionManager(zoneProvider, aggregator, null, 4, null)
    }

    private fun createMapMatcher(): MapDataSource? {
        // Only the first map key selects the holder, but the manager gets every key value: for
        // keys [A, B], the holder is keyed by A and the manager receives both values. An empty
        // list yields null.
        return configuration.mapKeys.firstOrNull()?.let { key ->
            MapDataHolder(
                key,
                MapDataManager(
                    apiKeyValue,
                    configuration.mapKeys.map { it.value },
                    AndroidSensorSource(context),
                    AndroidWebClient.Builder(context).build(),
                    RecurringWaitTimerImpl(),
                ),
                MapLoaderDispatcher(ThreadPools.getGrayLogger())
            )
        }
    }

    private fun createLogger(): PositioningApiLogger = PositioningApiLogger(DataLoggerAndroid.getInstance(), RecordTimeProviderImpl())

    /**
     * Idempotent: a second call while already in high performance returns before logging or
     * reapplying.
     */
    fun enterHighPerformance() {
        if (highPerformance) return
        Logger.info("Entering High Performance mode")
        applyPowerMode(PerformanceMode.HIGH_PERFORMANCE)
        highPerformance = true
    }

    /**
     * The listener-set subscription is converted to the public Subscription type; unsubscribing it
     * removes the listener.
     */
    override fun addStatusListener(statusListener: StatusListener): Subscription =
        AndroidSdkSubscriptionKt.toAndroidSdkSubscription(statusListeners.addListener(statusListener))

    fun exitHighPerformance() {
        if (!highPerformance) return
        Logger.info("Exiting High Performance mode")
        applyPowerMode(PerformanceMode.POWER_SAVE)
        highPerformance = false
    }

    /**
     * Logs a performance-mode record with the current time, then hands the mode to the router.
     */
    private fun applyPowerMode(mode: PerformanceMode) {
        DataLoggerAndroid.getInstance().log(AndroidPerformanceModeStateRecord(LogRecordTime(), mode))
        dataRouter.addObserver(mode)
    }

    /**
     * Order matters: positioning is closed before ThreadPools is shut down, since positioning
     * components were built with its pooled logger.
     */
    fun terminate() {
        Logger.info("Terminating")
        positioning.close()
        subscriptions.forEach { it.unsubscribe() }
        releaseResources()
    }

    override fun positioning(): PositioningApi = positioning

    override fun start() {
        // The lock is taken on a private lock object, not on this instance; start and stop share
        // it.
        synchronized(startLock) {
            // A repeated start is a no-op, so components are never started twice.
            if (started) return
            Logger.info("Starting")
            started = true
            dataRouter.start()
            positioning.start()
            motionTracker.start()
            networkMonitor.refresh()
            // Reapplies the stored mode, so a mode chosen before start reaches the router once it
            // runs; for example, enterHighPerformance then start sends HIGH_PERFORMANCE here.
            applyPowerMode(if (highPerformance) PerformanceMode.HIGH_PERFORMANCE else PerformanceMode.POWER_SAVE)
        }
    }

    /**
     * Always throws here; foreground start is not supported by this class.
     */
    override fun startAsForegroundService() {
        throw UnsupportedOperationException("Only implemented in SellarenIPSProxy!")
    }

    override fun startInForeground() {
        throw UnsupportedOperationException("Only implemented in SellarenIPSProxy!")
    }

    override fun stop() {
        synchronized(startLock) {
            // Stops the app-state tracker first so that no pause or resume callback reaches
            // positioning while it is being stopped.
            if (!started) return
            Logger.info("Stopping")
            started = false
            motionTracker.stop()
            dataRouter.stop()
            positioning.stop()
            networkMonitor.reset()
        }
    }

    /**
     * Wayfinding was built from the same positioning service, so it follows whichever variant was
     * selected in init.
     */
    override fun wayfinding(): WayfindingApi = wayfinding

    override fun zoneDetection(): ZoneDetectionApi = zoneDetection
}
