/*
 * Adapts the Pointr SDK to the IPSProvider interface. Mounting starts the SDK with a license key
 * for the configured environment and attaches a position listener once the SDK reports RUNNING.
 * Each calculated location is then converted to a Position and pushed through one shared
 * PublishSubject. Path requests turn Positions into SDK locations and either compute one path
 * between two points or open a path session toward a destination. The resulting node list becomes
 * a GeoJSON FeatureCollection with one LineString feature per floor. The pointr field is only
 * assigned during mount, so path calls made before mount fail on the uninitialized property.
 */
package com.ixvetra.wex.issgroup.location.provider.pointr

import android.content.Context

import com.ixvetra.wex.issgroup.location.provider.IPSProvider
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import com.ixvetra.wex.issgroup.location.provider.helper.calculateDistance
import com.ixvetra.wex.issgroup.location.provider.model.Coords
import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.model.geojson.Feature
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import com.brabevel.core.dataaccess.models.geofence.LatLon
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.PositionManager
import com.brabevel.core.management.interfaces.PointrListener
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.LicenseKeyMap
import com.brabevel.core.management.models.PointrEnvironment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.NodeBase
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.pathfinding.session.PathSessionListener
import com.brabevel.core.pathfinding.session.PathSessionState
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.positioning.model.PositioningTypes
import com.brabevel.core.util.GeometryUtils
import com.brabevel.core.util.Point2D

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.EnumMap
import java.util.HashMap

import timber.log.Timber

class PointrProvider : IPSProvider {

    override val vendor: String
        get() = "POINTR"

    override val configType: Class<out IPSConfiguration>
        get() = PointrConfiguration::class.java

    /**
     * A PublishSubject does not replay, so a watchPosition subscriber only receives locations
     * calculated after it subscribes; the same subject outlives remounts.
     */
    private val positionSubject: PublishSubject<Position> = PublishSubject.create()

    /**
     * Called on every SDK state change; checkState turns a RUNNING state into attaching the
     * position listener.
     */
    private val pointrListener =
        PointrListener { state -> checkState(state) }


    private val positionListener =
        object : PositionManager.Listener {
            override fun onPositionManagerDetectedPositionLevelChange(detectedLevel: Level) {}
            override fun onPositionManagerPositionIsFading() {}
            override fun onPositionManagerPositionIsLost() {}
            override fun onPositionManagerPositioningServiceStateChangedTo(state: PositioningTypes.PositioningServiceState) {
                Timber.d("Position Manager State: $state")
            }

            override fun onPositionManagerCalculatedLocation(location: CalculatedLocation)
            {
                // Each SDK fix reaches every current watchPosition subscriber as a converted
                // Position.
                positionSubject.onNext(location.toPosition())
            }
        }

    private lateinit var pointr: Pointr

    /**
     * Set only after start in setIPSConfiguration and cleared by uninit, so pointr.stop() is only
     * called after a start and never twice in a row.
     */
    private var isInitialized = false

    private var isStarted: Boolean = false

    private var wasStarted: Boolean = false

    private lateinit var context: Context


    override fun mount(
        context: Context,
        config: IPSConfiguration,
        notificationCallback: NotificationCallback
    ): Observable<Boolean> {
        // Must be stored before setIPSConfiguration, whose switchMap passes it to Pointr.with.
        this.context = context
        return setIPSConfiguration(config)
    }

    override fun unmount(): Observable<Boolean> = uninit()

    override fun watchPosition(): Observable<Position> = positionSubject

    override fun findPath(
        position: Position,
        startPosition: Position?
    ): Observable<FeatureCollection<LineString>> {
        if (startPosition != null) {
            // With a start point, one path is calculated directly between the two positions.
            // Without one, the first path emitted by a session is used, and take(1) then disposes
            // the session, which runs its cancellable and aborts it.
            return findPathFrom(startPosition, position) ?: findPathAsSession(position).take(1)
        }
        return findPathAsSession(position).take(1)
    }

    override fun watchPath(position: Position): Observable<FeatureCollection<LineString>> {
        // Keeps the session open: every recalculated path is emitted until Arrived or Aborted
        // completes the stream or Failed ends it with an error.
        return findPathAsSession(position)
    }

    /**
     * Always emits true, whether or not an SDK instance was running.
     */
    private fun uninit(): Observable<Boolean> {
        if (isInitialized) {
            pointr.stop()
            isInitialized = false
        }
        return Observable.just(true)
    }

    private fun setIPSConfiguration(config: IPSConfiguration):Observable<Boolean> {
        // Chaining on uninit stops any SDK left running by an earlier mount before a new one is
        // configured; anything thrown inside the switchMap, such as a failed cast or a null Pointr
        // instance, reaches the subscriber as onError.
        return uninit().switchMap {
            if (!it) return@switchMap Observable.just(false)

            Timber.d("Mounted config " + config.toString())
            val configuration: PointrConfiguration = sanitizeIPSConfiguration(config)

            // The map holds a single entry, keyed by the environment chosen in the configuration.
            val licenseKeyMap: MutableMap<PointrEnvironment, String> = EnumMap<PointrEnvironment, String>(
                PointrEnvironment::class.java
            )
            licenseKeyMap[configuration.environment] = configuration.licenseKey

            // Pointr.with must run before getPointr, and the listener is added before start so
            // state changes during startup are delivered.
            Pointr.with(context, LicenseKeyMap(licenseKeyMap), configuration.environment, Plog.LogLevel.DEBUG)
            pointr = Pointr.getPointr()!!
            pointr.addListener(pointrListener)

            pointr.start()
            val pointrState = pointr.state
            // checkState runs here for the state right after start and again from the listener for
            // every later change.
            checkState(pointrState)

            isInitialized = true

            Observable.just(true)
        }

    }

    private fun sanitizeIPSConfiguration(config: IPSConfiguration) = config as PointrConfiguration

    private fun checkState(state: Pointr.State) {
        // States other than these three are ignored.
        when (state) {
            Pointr.State.RUNNING -> onAttached()
            Pointr.State.FAILED_VALIDATION -> onError()
            Pointr.State.FAILED_REGISTRATION -> onError()
            else -> {}
        }
    }

    private fun onAttached() {
        // If positionManager is null, no listener is added and watchPosition never emits.
        pointr.positionManager?.addListener(positionListener)
        Timber.d("Position Manager State: " + pointr.positionManager?.state)
    }

    private fun onError() {
        Timber.d("PointR setup failed with Error " + pointr.state)
    }

    /**
     * A null level leaves both floor fields null, and a null facility leaves the building null.
     */
    private fun CalculatedLocation.toPosition(): Position = Position(
        Coords(
            longitude,
            latitude,
            accuracy.toDouble(),
            level?.index?.toString(),
            level?.index,
            facility?.externalIdentifier,
            orientation * 57.2958,
            null
        ),
        timestamp
    )

    /**
     * Observable.create makes this cold: each subscriber starts its own path session, given only
     * the destination location.
     */
    private fun findPathAsSession(position: Position): Observable<FeatureCollection<LineString>> {
        val toLocation: Location = position.toLocation()
        return Observable.create(
            { emitter: ObservableEmitter<FeatureCollection<LineString>> ->
                val listener: PathSessionListener = object : PathSessionListener {
                    override fun onPathSessionCalculatedPath(
                        pathSession: PathSession,
                        calculatedPath: Path
                    ) {
                        // Each recalculated path emits a new collection; a path with no visual
                        // nodes ends the stream with NavigationException.
                        val segments = calculatedPath.convertSegments()
                        segments?.let {
                            emitter.onNext(it)
                        } ?: run {
                            emitter.onError(IPSProviderManager.NavigationException("Path invalid"))
                        }
                    }

                    override fun onPathSessionUpdatedState(
                        pathSession: PathSession,
                        sessionState: PathSessionState
                    ) {
                        when (sessionState) {
                            PathSessionState.Arrived -> {
                                emitter.onComplete()
                            }
                            PathSessionState.Aborted -> {
                                emitter.onComplete()

                            }
                            PathSessionState.Failed -> emitter.onError(
                                IPSProviderManager.PathNotFoundException(
                                    "No path to floor ${position.coords.floor} at ${position.coords.latitude} ${position.coords.longitude}"
                                )
                            )
                            else -> {}
                        }
                    }
                }
                // If pathManager is null, pathSession is null and the Observable never emits or
                // terminates.
                val pathSession: PathSession? =
                    pointr.pathManager?.startPathSession(listOf(toLocation))

                pathSession?.addListener(listener)

                // Disposal, including take(1) after the first path, detaches the listener and
                // aborts the session.
                emitter.setCancellable {
                    pathSession?.removeListener(listener)
                    pathSession?.abort()
                }
            })
    }

    private fun findPathFrom(
        startPosition: Position,
        toPosition: Position
    ): Observable<FeatureCollection<LineString>> {
        val toLocation: Location = toPosition.toLocation()
        val fromLocation: Location = startPosition.toLocation()

        // Observable.just evaluates its argument at once, so calculatePath runs when findPathFrom
        // is called, not on subscription; a path with no visual nodes is turned into a
        // NavigationException by the map.
        return Observable.just(pointr.pathManager?.calculatePath(fromLocation, listOf(toLocation)))
            .map { path ->
                when (path) {
                    null -> null
                    else -> path.convertSegments()
                        ?: throw IPSProviderManager.NavigationException("Path invalid")
                }
                    ?: throw IPSProviderManager.PathNotFoundException(
                        "No path to floor ${toPosition.coords.floor} at ${toPosition.coords.latitude} ${toPosition.coords.longitude}"
                    )
            }
    }

    /**
     * The building is looked up as a facility and the floorIndex picks its level. When the
     * building is null or unknown, x and y fall back to 0f and facility, venue and level are null,
     * while latitude and longitude are kept.
     */
    private fun Position.toLocation(): CalculatedLocation {
        val facility: Facility? = coords.building?.let {
            pointr.venueFacilityManager?.getFacility(it)
        }

        val detectedPositionLevel = facility?.levels?.find { level ->
            level.index == coords.floorIndex
        }

        val coordinatesForFacility =
            facility?.let {
                GeometryUtils.getPointrCoordinatesFromLatLngForFacility(
                    LatLon(
                        coords.latitude,
                        coords.longitude
                    ), facility
                )
            }
        val pointrCoordinatesFromLatLngTest: Point2D? =
            coordinatesForFacility

        return CalculatedLocation(
            pointrCoordinatesFromLatLngTest?.x ?: 0.0f,
            pointrCoordinatesFromLatLngTest?.y ?: 0.0f,
            coords.latitude,
            coords.longitude, facility?.venue, facility, detectedPositionLevel
        )
    }


    /**
     * Splits the path's visual nodes into one LineString feature per floor, breaking at portal
     * nodes; returns null for an empty path.
     */
    private fun Path.convertSegments(): FeatureCollection<LineString>? {
        if (visualNodes.isEmpty()) {
            return null
        }
        val floors: MutableList<Feature<LineString>> =
            ArrayList()
        // The first feature exists before the loop, so nodes before any portal land in it.
        floors.add(newFloorFeature(this))

        var currentFloor = floors[0]
        var previousSegment: NodeBase = visualNodes[0]

        // True while the previous node was a portal
        var first = false

        // Trace: nodes A, B, P (portal), C. A and B go to feature 1; P is added to feature 1 and
        // feature 2 is opened; at C, P's position is added to feature 2 first, then C, giving
        // A-B-P and P-C. In a run of consecutive portals only the first closes a feature, and a
        // path ending on a portal leaves an empty last feature. Each step's distance goes to the
        // feature that is current after the node is handled, so the step into a portal counts
        // toward the new feature.
        for (segment in visualNodes) {
            if (!segment.isPortalType) {
                if (first) {
                    // Arguments are swapped on purpose: this adds the previous node's longitude
                    // and latitude tagged with the current node's level index, so the new floor's
                    // line starts at the portal.
                    currentFloor.geometry.addCoordinatesToLineString(previousSegment, segment)
                }
                currentFloor.geometry.addCoordinatesToLineString(segment)
                first = false
            } else if (segment.isPortalType) {
                if (!first) {
                    currentFloor.geometry.addCoordinatesToLineString(segment)

                    currentFloor = newFloorFeature(this)

                    //Add to List
                    floors.add(currentFloor)

                }
                first = true
            }

            //Distance
            currentFloor.properties["distance"] =
                currentFloor.properties["distance"] as Double + previousSegment.calculateDistanceOfSegment(
                    segment
                )

            previousSegment = segment
        }

        return FeatureCollection(floors)
    }

    /**
     * Every feature starts with distance 0.0, which the loop's Double cast relies on, and carries
     * the whole path's walkingDistance as totalDistance, so totalDistance is identical on all
     * features.
     */
    private fun newFloorFeature(path: Path): Feature<LineString> {
        val properties: MutableMap<String, Any> =
            HashMap()
        properties["distance"] = 0.0
        properties["totalDistance"] = path.walkingDistance

        val lineString: LineString = LineString(mutableListOf())
        return Feature(lineString, null, properties)
    }

    /**
     * With one argument, prevSegment defaults to the node itself, so its own level is used. The
     * coordinate is [longitude, latitude, level index], or just [longitude, latitude] when the
     * level is null, because listOfNotNull drops it.
     */
    private fun LineString.addCoordinatesToLineString(
        segment: NodeBase,
        prevSegment: NodeBase = segment
    ): Unit {
        val location: Location = segment.location
        val coords: Array<Double> = listOfNotNull(
            location.longitude,
            location.latitude,
            prevSegment.location.level?.index?.toDouble()
        ).toTypedArray()
        coordinates.add(coords)
    }

    private fun NodeBase.calculateDistanceOfSegment(nextSegment: NodeBase): Double {
        // Passes both nodes as (latitude, longitude) pairs to the shared calculateDistance helper.
        return calculateDistance(
            location.latitude to location.longitude,
            nextSegment.location.latitude to nextSegment.location.longitude
        )
    }

}
