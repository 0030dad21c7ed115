/*
 * Adapts the Sellaren indoor positioning SDK to the app's IPSProvider interface. mount builds and
 * initializes an SDK manager from a SellarenConfiguration and then attaches in high-performance
 * mode. The attach callback stores the SDK handle, registers the status and position listeners and
 * starts positioning. Each SDK location update becomes a Position pushed into one shared
 * PublishSubject, which watchPosition exposes with a subscriber count that starts and stops the
 * SDK. Routing opens an SDK wayfinding session to the destination and turns each returned path
 * into GeoJSON LineString features split by floor, computed either once from a given start or
 * again as new positions arrive.
 */
package com.ixvetra.wex.issgroup.location.provider.sellaren

import android.content.Context
import com.ixvetra.wex.issgroup.location.provider.IPSProvider
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import com.ixvetra.wex.issgroup.location.provider.model.Coords
import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.model.geojson.Feature
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import com.sellaren.ips.ApiKey
import com.sellaren.ips.FloorId
import com.sellaren.ips.Heading
import com.sellaren.ips.Location
import com.sellaren.ips.LocationCoordinates
import com.sellaren.ips.MapKey
import com.sellaren.ips.Path
import com.sellaren.ips.PathSegment
import com.sellaren.ips.PositioningApi
import com.sellaren.ips.SellarenIPS
import com.sellaren.ips.SellarenIPSError
import com.sellaren.ips.SellarenIPSHandle
import com.sellaren.ips.SellarenIPSManager
import com.sellaren.ips.SellarenLocationSource
import com.sellaren.ips.Subscription
import com.sellaren.ips.exceptions.WayfindingException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class SellarenProvider : IPSProvider {
    override val vendor: String = "SELLAREN"
    override val configType: Class<out IPSConfiguration> = SellarenConfiguration::class.java

    private lateinit var context: Context
    private lateinit var ipsConfig: SellarenConfiguration
    /**
     * Assigned only in setIPSConfiguration; uninit reads it only after isInitialized is true, so
     * an unmount before any mount does not touch it.
     */
    private lateinit var stepInsideSdkManager: SellarenIPSManager
    /**
     * Null until the attach callback delivers a handle, and cleared again when attachment is lost,
     * so every SDK call goes through a null check.
     */
    private var stepInsideSdkHandle: SellarenIPSHandle? = null
    /**
     * Filled in onAttached and unsubscribed in detach's finally block.
     */
    private val subscriptions = ArrayList<Subscription>()

    private var isInitialized = false
    private var isStarted = false
    private var wasStarted = false
    private var lastSession: WayfindingSession? = null
    /**
     * Counts live watchPosition subscribers so that positioning stops only when the last one
     * disposes.
     */
    private val positionWatchers = AtomicInteger(0)

    /**
     * Without replay, a subscriber gets only positions emitted after it subscribes; the same
     * subject also paces path recomputation in findPathAsSession.
     */
    private val positionSubject: PublishSubject<Position> = PublishSubject.create<Position>()
    private val attachCallback = object : SellarenIPSManager.AttachCallback() {
        override fun onAttached(sdk: SellarenIPSHandle) {
            this@SellarenProvider.stepInsideSdkHandle = sdk
            onAttached()
        }

        override fun onAttachmentLost() {
            onDetached()
        }
    }
    private val statusListener = object : SellarenIPS.StatusListener() {
        override fun onError(error: SellarenIPSError) {
            Timber.e("Error: $error")
        }
    }
    private val positionListener = object : PositioningApi.Listener() {
        private lateinit var lastPosition: Location
        // Null until the first heading update; the newest heading is attached to each following
        // location.
        private var lastHeading: Heading? = null


        override fun onHeadingUpdated(heading: Heading) {
            lastHeading = heading
        }

        override fun onLocationUpdated(location: Location) {
            lastPosition = location
            // Only a SellarenLocationSource carries a map key; any other source yields a null
            // building and a floor-index lookup with "null" in its key.
            val currentMapKey = if (location.source is SellarenLocationSource) {
                val locationSource = location.source as SellarenLocationSource
                locationSource.mapKey
            } else {
                null
            }
            val position = toPosition(lastPosition, currentMapKey, lastHeading)
            positionSubject.onNext(position)
        }
    }

    /**
     * Observable.just evaluates its argument right away, so the SDK is torn down and rebuilt at
     * call time, not on subscription; context must be stored first because the builder and attach
     * use it.
     */
    override fun mount(
        context: Context,
        config: IPSConfiguration,
        notificationCallback: NotificationCallback
    ): Observable<Boolean> = run { this.context = context; Observable.just(setIPSConfiguration(config, notificationCallback)) }

    /**
     * uninit runs at call time as well; the observable only carries its result.
     */
    override fun unmount(): Observable<Boolean> = Observable.just(uninit())

    /**
     * Each subscription calls start, which does nothing while no handle is attached.
     */
    override fun watchPosition(): Observable<Position> =
        positionSubject
            .doOnSubscribe { positionWatchers.incrementAndGet(); start() }
            .doOnDispose {
                // Only the last dispose stops the SDK, and an IllegalStateException from the SDK's
                // stop is ignored.
                if (positionWatchers.decrementAndGet() == 0) {
                    try {
                        stop()
                    } catch (e: IllegalStateException) {}
                }
            }

    @Throws(WayfindingException::class)
    override fun findPath(
        position: Position,
        startPosition: Position?
    ): Observable<FeatureCollection<LineString>> {
        when {
            // With a start position the route is computed once from that start; findPathFrom
            // returns an error observable rather than null when no handle exists.
            startPosition != null -> findPathFrom(startPosition, position)?.run { return this }
        }
        // Without a start, the first path appears only after the next position update reaches the
        // session stream.
        return findPathAsSession(position).take(1)
    }

    @Throws(WayfindingException::class)
    override fun watchPath(position: Position): Observable<FeatureCollection<LineString>> {
        // Emits a fresh path at most once per five seconds for as long as positions keep arriving.
        return findPathAsSession(position)
    }

    /**
     * Returns true when nothing is initialized, so the first mount can proceed; if detach or
     * terminate throws, isInitialized stays true and false is returned.
     */
    private fun uninit(): Boolean {
        if (!isInitialized) return true
        try {
            detach()
            stepInsideSdkManager.terminate()
            isInitialized = false
        } catch (t: Throwable) {
            return false
        }
        return true
    }

    private fun start() {
        stepInsideSdkHandle?.run {
            start()
            isStarted = true
            wasStarted = true
        }
    }

    private fun stop() {
        // wasStarted keeps whether positioning was running just before this stop.
        stepInsideSdkHandle?.run { stop();wasStarted = isStarted;isStarted = false }
    }


    private fun setIPSConfiguration(config: IPSConfiguration, notificationCallback: NotificationCallback): Boolean {
        // Reconfiguring tears down the current SDK first and gives up if that teardown fails.
        if (!uninit()) return false
        ipsConfig = sanitizeIPSConfiguration(config)
        Timber.d("Set config to $ipsConfig")

        stepInsideSdkManager = SellarenIPSManager.Builder(context)
            .run {
                withApiKey(ApiKey(ipsConfig.apiKey))
                withMapKeys(ipsConfig.mapKeys.map { mapKey -> MapKey(mapKey) })
                withForegroundNotification(notificationCallback.notificationId, notificationCallback.createNotification())
                when {
                    // Each mock position becomes a fixed Location with a 3.0 uncertainty radius,
                    // its building as map key and the current time; a position without a building
                    // throws, and null data gives an empty list.
                    ipsConfig.mock?.enabled == true -> withMockPositioningProvider(
                        MockPositioningProvider(
                            ipsConfig.mock?.data?.map { position ->
                                Location(
                                    position.coords.latitude,
                                    position.coords.longitude,
                                    position.coords.floor?.let { FloorId(it) },
                                    3.0,
                                    MockPositioningProvider.MockLocationSource(MapKey(position.coords.building!!)),
                                    Date()
                                )

                            }?.run { this } ?: listOf()
                        )
                    )
                    else -> withNativePositioningFallback()
                }
            }
            .build()
        Timber.d("Initializing Sellaren SDK")
        // initialize must come before attach; attaching completes asynchronously, so isInitialized
        // turns true only in onAttached.
        stepInsideSdkManager.initialize()
        attach()
        return true
    }

    // With mocking enabled, the building of the first mock position is moved to the front of the map keys
    private fun sanitizeIPSConfiguration(config: IPSConfiguration) =
        (config as SellarenConfiguration).run {
            // Example: mapKeys [A, B, C] with first mock building C become [C, A, B]; a building
            // not in the list leaves it unchanged. The config object is changed in place.
            mock?.takeIf { mock -> mock.enabled }?.run {
                mock?.data?.firstOrNull()?.coords?.building?.let { building ->
                    LinkedList(config.mapKeys).run {
                        if(this.contains(building)){
                            this.remove(building)
                            this.addFirst(building)
                            config.mapKeys = this
                        }
                    }
                }
            }
            this
        }

    private fun attach() {
        stepInsideSdkManager.attachHighPerformanceMode(context, attachCallback)
    }

    private fun detach() {
        // The handle is stopped before it is detached, and the finally block unsubscribes the
        // listeners even if either SDK call throws.
        try {
            stepInsideSdkHandle?.run {
                stop()
                detach()
            }
        } finally {
            subscriptions.forEach { subscription -> subscription.unsubscribe() }
        }
    }

    private fun onAttached() {
        stepInsideSdkHandle?.apply {
            subscriptions += addStatusListener(statusListener)
            subscriptions += positioning()
                .addListener(positionListener)
            start()
        }
        // Set even when no handle is present, because the callback assigns the handle just before
        // calling this.
        isInitialized = true
        Timber.d("Sellaren SDK attached")
    }

    private fun onDetached() {
        Timber.d("Sellaren SDK detached")
        // Clearing the handle makes start and stop no-ops and makes routing return errors until
        // the SDK attaches again.
        stepInsideSdkHandle = null
        isInitialized = false
    }


    /**
     * Coords takes longitude before latitude; the timestamp is the location time in epoch
     * milliseconds.
     */
    private fun toPosition(location: Location, mapKey: MapKey?, heading: Heading?): Position = Position(
        Coords(
            location.longitude,
            location.latitude,
            location.uncertaintyRadius,
            location.floorId?.value,
            findFloorIndex(mapKey, location.floorId),
            mapKey?.value,
            heading?.angle,
            null
        ),
        location.time.time
    )


    /**
     * The key joins building and floor, so map key "B1" and floor "2" look up "B1::2"; a missing
     * part appears as "null", and without floorMapping the index is null.
     */
    private fun findFloorIndex(mapKey: MapKey?, floorId: FloorId?) =
        ipsConfig.floorMapping?.get("${mapKey?.value}::${floorId?.value}")


    /**
     * A null position gives null; the floor string, when present, is wrapped as a FloorId.
     */
    private fun toLocationCoordinates(location: Position?) = location?.run {
        LocationCoordinates(coords.latitude, coords.longitude, coords.floor?.let { floorId -> FloorId(floorId) })
    }

    @Throws(WayfindingException::class)
    private fun findPathAsSession(position: Position): Observable<FeatureCollection<LineString>> {
        // A missing handle yields an error observable instead of a thrown exception.
        return stepInsideSdkHandle?.let { stepInsideSdkHandle ->

            val mapKey: MapKey?
            if (position.coords.building != null)
                mapKey = MapKey(position.coords.building!!)
            else
                mapKey = null

            val wayfinding_localization_coordinates = toLocationCoordinates(position)!!
            val wayfinding_session: com.sellaren.ips.WayfindingSession

            if (mapKey != null)
                // With a building, the session is first requested for that map key and falls back
                // to coordinates alone if the SDK returns null.
                wayfinding_session =
                    stepInsideSdkHandle.wayfinding().startSessionTo(wayfinding_localization_coordinates, mapKey)
                        ?: stepInsideSdkHandle.wayfinding().startSessionTo(wayfinding_localization_coordinates)
            else
                wayfinding_session =
                    stepInsideSdkHandle.wayfinding().startSessionTo(wayfinding_localization_coordinates)

            // The emitted position is only a trigger: the path is recomputed from the SDK's last
            // known location on the computation scheduler, at most once per five-second window.
            positionSubject.
            throttleFirst(5, TimeUnit.SECONDS).
            observeOn(Schedulers.computation()).
            map { _ ->
                wayfinding_session.findPathFrom(stepInsideSdkHandle.positioning().lastLocation?.coordinates)
            }.
            map { path -> convertSegments(path) }
        } ?: Observable.error(IPSProviderManager.NavigationException("SDK not initialized"))
    }

    @Throws(WayfindingException::class)
    private fun findPathFrom(startPosition: Position, position: Position): Observable<FeatureCollection<LineString>> {
        return stepInsideSdkHandle?.let { stepInsideSdkHandle ->

            val mapKey: MapKey?
            if (position.coords.building != null)
                mapKey = MapKey(position.coords.building!!)
            else
                mapKey = null

            val wayfinding_localization_coordinates = toLocationCoordinates(position)!!
            val wayfinding_session: com.sellaren.ips.WayfindingSession

            if (mapKey != null)
                wayfinding_session =
                    stepInsideSdkHandle.wayfinding().startSessionTo(wayfinding_localization_coordinates, mapKey)
                        ?: stepInsideSdkHandle.wayfinding().startSessionTo(wayfinding_localization_coordinates)
            else
                wayfinding_session =
                    stepInsideSdkHandle.wayfinding().startSessionTo(wayfinding_localization_coordinates)

            // The start coordinates are converted now; the path itself is computed when the
            // observable is subscribed, on the subscribing thread.
            Observable.just<LocationCoordinates>(toLocationCoordinates(startPosition))
                .map { startLocation -> wayfinding_session.findPathFrom(startLocation) }
                .map { path -> convertSegments(path) }
        } ?: Observable.error(IPSProviderManager.NavigationException("SDK not initialized"))
    }

    /**
     * Splits the path into one LineString per floor, cutting wherever a segment starts on a
     * different floor from the current line. For example, segments A→B on floor 1, B→C from floor
     * 1 to floor 2 and C→D on floor 2 give two features: [A,B,C] on floor 1, and [C,D] on floor 2.
     * An empty path yields an empty collection.
     */
    private fun convertSegments(path: Path): FeatureCollection<LineString>? {
        val segments = path.segments
        return when {
            // An empty path gives a collection with no features.
            segments.isEmpty() -> FeatureCollection(mutableListOf<Feature<LineString>>())
            else -> {
                val features = mutableListOf(newFloorFeature(segments[0]))
                var floorId = segments[0].endCoordinates.floorId
                var feature = features[0]
                segments.drop(1).forEach { segment ->
                    feature.geometry.addCoordinatesToLineString(segment.startCoordinates)
                    if (floorId != segment.startCoordinates.floorId) {
                        feature = newFloorFeature(segment)
                        features += feature
                        floorId = segment.startCoordinates.floorId
                        // The new feature already holds this segment's ends and length.
                        feature.properties["totalDistance"] = path.totalLength
                        return@forEach
                    }
                    if (floorId == segment.endCoordinates.floorId) {
                        feature.geometry.addCoordinatesToLineString(segment.endCoordinates)
                        // Distance grows only for segments that start and end on the feature's
                        // floor.
                        feature.properties["distance"] = (feature.properties["distance"] as Double) + segment.length
                        feature.properties["totalDistance"] = path.totalLength
                    }
                }
                // Set after the loop because a one-segment path never enters it, so the first
                // feature would otherwise lack a total.
                features[0].properties["totalDistance"] = path.totalLength
                FeatureCollection(features)
            }
        }
    }

    private fun newFloorFeature(segment: PathSegment): Feature<LineString> {
        val properties = hashMapOf<String, Any>()
        // The floor property is left out when the segment's start has no floor id.
        segment.startCoordinates.floorId?.let { floor -> properties["floor"] = floor.value }
        properties["distance"] = segment.length
        return Feature(
            LineString(arrayListOf()).apply {
                addCoordinatesToLineString(segment.startCoordinates)
                addCoordinatesToLineString(segment.endCoordinates)
            },
            null,
            properties
        )
    }

    private fun LineString.addCoordinatesToLineString(coordinates: LocationCoordinates) {
        // GeoJSON positions are ordered longitude first, then latitude.
        this.coordinates.add(arrayOf(coordinates.longitude, coordinates.latitude))
    }

    private data class WayfindingSession(
        val destination: LocationCoordinates,
        val session: com.sellaren.ips.WayfindingSession
    )
}
