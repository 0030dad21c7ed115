/*
 * Hosts the indoor map screen: it wires a map canvas, a route header, a POI detail panel, a
 * tracking-mode button and an AR button to the SDK managers reached through pointr, and exposes a
 * public API for levels, drawables, zoom, scrolling, path sessions and listeners. Views are bound
 * and configured in onViewCreated, the handlers that depend on managers are built in
 * handleOnActivityCreated, listeners are attached in handleOnStart and detached in handleOnStop,
 * and most handlers are dropped in onDestroyView. Most public calls are wrapped in
 * fragmentReadyTaskHandler.handle, whose pending operations are run from handleOnStart. Level
 * changes reported by MapDataHandler flow through onSelectionChange, which rescales the map,
 * updates drawables and POIs, notifies listeners and completes any deferred scroll.
 */
package com.brabevel.core.map.widget.mapview

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.brabevel.PermissionUtils
import com.brabevel.TaskExecutor
import com.brabevel.advertiseWith
import com.brabevel.enqueue
import com.brabevel.enqueueOnMainThread
import com.brabevel.orElse
import com.brabevel.core.R
import com.brabevel.core.augmentedreality.ARController
import com.brabevel.core.augmentedreality.ARControllerState
import com.brabevel.core.augmentedreality.PointrARLauncher
import com.brabevel.core.management.ConfigurationManager
import com.brabevel.core.management.DataManager
import com.brabevel.core.management.MapManager
import com.brabevel.core.management.PoiManager
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.PTRFragment
import com.brabevel.core.map.util.toast
import com.brabevel.core.map.widget.FragmentReadyTaskHandler
import com.brabevel.core.map.widget.PTRMapWidgetConfiguration
import com.brabevel.core.map.widget.drawable.DefaultMapDrawableEventHandler
import com.brabevel.core.map.widget.drawable.DefaultMapDrawableViewSupplier
import com.brabevel.core.map.widget.drawable.MapDrawableEventHandler
import com.brabevel.core.map.widget.drawable.MapDrawableHandler
import com.brabevel.core.map.widget.drawable.MapDrawableViewSupplier
import com.brabevel.core.map.widget.location.DefaultLocationSupplier
import com.brabevel.core.map.widget.location.LocationSupplier
import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode
import com.brabevel.core.map.widget.maptrackingmode.PTRMapTrackingModeButton
import com.brabevel.core.map.widget.maptrackingmode.PTRMapTrackingModeHandler
import com.brabevel.core.map.widget.poi.PoiDetailView
import com.brabevel.core.map.widget.poi.PoiDetailViewEvent
import com.brabevel.core.map.widget.poi.PoiDetailViewListener
import com.brabevel.core.map.widget.route.RouteHeaderView
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.PathManager
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.pathfinding.session.PathSessionState
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.positioning.model.PositioningTypes
import com.brabevel.core.util.PTRAdvertiserImpl
import com.brabevel.core.venue.VenueFacilityManager
import com.jalralio.tileview.widgets.ZoomPanLayout
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as the listener for AR readiness, configuration and POI updates, canvas gestures and POI
 * detail actions. It also advertises its own events to registered PTRMapFragmentListener
 * instances.
 */
class PTRMapFragment : PTRFragment(R.layout.fragment_pointr_map),
    ARController.Listener,
    ConfigurationManager.Listener, PoiManager.Listener, Advertiser<PTRMapFragmentListener>,
    MapCanvasInteractionListener, PoiDetailViewListener {

    /**
     * Serial queue used for listener registration, POI refreshes and the deferred
     * post-level-change scroll. It is stopped in onDestroyView.
     */
    internal val executor = TaskExecutor(PTRMapFragment::class.java.toString())

    /**
     * Each manager getter re-reads pointr on every access, so it yields null whenever pointr or
     * that manager is null; callers below either null-check or force-unwrap.
     */
    private val pathManager: PathManager?
        get() = pointr?.pathManager

    private val configurationManager: ConfigurationManager?
        get() = pointr?.configurationManager

    private val mapManager: MapManager?
        get() = pointr?.mapManager

    private val dataManager: DataManager?
        get() = pointr?.dataManager

    private val venueFacilityManager: VenueFacilityManager?
        get() = pointr?.venueFacilityManager

    internal val poiManager: PoiManager?
        get() = pointr?.poiManager

    private val arController: ARController?
        get() = pointr?.arController

    /**
     * These lateinit views are assigned in onViewCreated and must not be read before it; the
     * public getters below guard them with a view check.
     */
    internal lateinit var rootCoordinatorLayout: CoordinatorLayout
    internal lateinit var mapCanvas: PTRMapCanvas
    internal lateinit var routeHeaderView: RouteHeaderView
    internal lateinit var poiDetailView: PoiDetailView

    /**
     * Read from the saved state or arguments in onViewCreated. It is written back in
     * onSaveInstanceState so the same flags survive recreation.
     */
    private lateinit var mapFragmentConfig: PTRMapWidgetConfiguration.MapFragmentConfiguration

    /**
     * Built in handleOnActivityCreated from the canvas and drawable handler; used on configuration
     * updates and by the tracking coordinator.
     */
    internal var poiViewClashResolver: PoiViewClashResolver? = null

    /**
     * Kept as a single instance so the exact same reference registered with MapDataHandler can be
     * removed again in onDestroyView.
     */
    private val mapSelectionChangeListener: (Level) -> Unit = { level -> onSelectionChange(level) }

    private val ptrAdvertiserImpl = PTRAdvertiserImpl<PTRMapFragmentListener>()

    /**
     * Receives gesture, route header, POI detail and map-change callbacks directly, before the
     * advertised listeners are notified.
     */
    internal var viewInteractionHandler: PTRMapFragmentListener? = null

    internal var mapDataHandler: MapDataHandler? = null
    internal var mapPathHandler: MapPathHandler? = null
    internal var mapLocationUpdateHandler: MapLocationUpdateHandler? = null
    internal var mapDrawableHandler: MapDrawableHandler? = null
    internal var mapTrackingModeHandler: PTRMapTrackingModeHandler? = null

    internal var mapTrackingModeCoordinator: MapTrackingModeCoordinator? = null

    /**
     * Set when a caller supplies its own button, so initMapTrackingModeChangeView does not replace
     * it with the layout button.
     */
    private var isMapTrackingModeButtonSet = false
    internal lateinit var mapTrackingModeButton: PTRMapTrackingModeButton

    private var debugTools: DebugTools? = null

    private val fragmentReadyTaskHandler = FragmentReadyTaskHandler(this)

    /**
     * Scale applied by setDefaultZoom and reapplied by updateScale on every level change outside
     * the rotating and path tracking modes.
     */
    private var defaultScale = 0f

    /**
     * Pending scroll target for a location on another level. scrollTo sets it, and
     * scrollToSelectedLocation consumes it once that level is displayed.
     */
    private var locationToScrollOnMapUpdate: Location? = null

    /**
     * Gates showing the AR button when the AR controller reports it is ready; toggled only through
     * setAREnabled.
     */
    private var isAREnabled = true

    /**
     * Fragment.getView is null before the view is created and after it is destroyed, so these
     * getters return null instead of exposing lateinit views outside that window.
     */
    fun getMapCanvas(): PTRMapCanvas? = this.takeIf { it.view != null }?.mapCanvas

    fun getRouteHeaderView(): RouteHeaderView? = this.takeIf { it.view != null }?.routeHeaderView

    fun getPoiDetailView(): PoiDetailView? = this.takeIf { it.view != null }?.poiDetailView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // orElse chooses between the saved state and the creation arguments; both hold the
        // configuration under BUNDLE_MAP_FRAGMENT_CONFIGURATION, written by onSaveInstanceState
        // and newInstance respectively.
        val bundle = savedInstanceState.orElse { arguments }
        mapFragmentConfig = bundle
            ?.getParcelable<PTRMapWidgetConfiguration.MapFragmentConfiguration>(BUNDLE_MAP_FRAGMENT_CONFIGURATION)
            .orElse(PTRMapFragmentOnViewCreated)
        // The config must be assigned before the init calls below, because each of them reads its
        // flags. initMap must run first so that mapCanvas exists.
        rootCoordinatorLayout = view.findViewById(R.id.pointrMapFragmentRootCoordinatorLayout)
        initMap(view)
        initNavigationHeaderView(view)
        initPoiDetailView(view)
        initMapTrackingModeChangeView(view)
        // Routed through fragmentReadyTaskHandler, so the tracking-mode button listener is wired
        // once that handler runs the block.
        configureMapTrackingModeHandler()
        // configureARButton uses requireView, which is valid here because the view has just been
        // created.
        configureARButton()
    }

    override fun handleOnActivityCreated(savedInstanceState: Bundle?) {

        // MapDataHandler needs all three managers. If any is missing, mapDataHandler stays null
        // and is then force-unwrapped further down.
        if (mapManager == null || dataManager == null || venueFacilityManager == null) {
            Plog.w("Can't instantiate mapDataHandler. DataManager|MapManager is null")
        } else {
            // Registers the level-change listener before restoring state, so a level restored from
            // the bundle can reach onSelectionChange.
            mapDataHandler =
                MapDataHandler(mapManager!!, venueFacilityManager!!, mapCanvas, resources)
                    .apply {
                        addFacilityAndLevelUpdatedListener(
                            mapSelectionChangeListener
                        )
                    }
                    .apply { restoreState(savedInstanceState) }

        }

        // The drawable handler requires a non-null configuration manager. It gets the default view
        // supplier and event handler, and callers can replace both with setMapDrawableViewSupplier
        // and setMapDrawableEventHandler.
        mapDrawableHandler = MapDrawableHandler(mapCanvas, configurationManager!!)
            .apply {
                setMapDrawableViewSupplier(
                        DefaultMapDrawableViewSupplier(context!!, this@PTRMapFragment)
                )
            }
            .apply {
                setMapDrawableEventHandler(
                    DefaultMapDrawableEventHandler(
                        this@PTRMapFragment
                    )
                )
            }

        poiViewClashResolver = PoiViewClashResolver(mapCanvas, mapDrawableHandler!!)

        // The tracking coordinator and the path handler both require PathManager. The path handler
        // additionally requires PoiManager.
        if (pathManager != null) {
            mapTrackingModeCoordinator = MapTrackingModeCoordinator(
                mapCanvas,
                pathManager!!,
                poiViewClashResolver!!,
                mapDataHandler!!
            )
            if (poiManager == null) {
                Plog.w("${PoiManager::class.java} is null. Can't create ${MapPathHandler::class.java}")
            } else {
                // A handler that is already assigned is kept and only reconfigured, so a custom
                // one is not overwritten here.
                if (mapPathHandler == null) {
                    mapPathHandler = MapPathHandler(this, pathManager!!, poiManager!!)
                }
                // Path finding is switched on or off from the fragment configuration, and then any
                // saved path state is restored.
                mapPathHandler!!.isEnabled = mapFragmentConfig.isPathFindingEnabled
                mapPathHandler!!.restoreState(savedInstanceState)
            }
        } else {
            Plog.w(
                "${PathManager::class.java} is null. Can't create ${MapPathHandler::class.java} and ${MapTrackingModeCoordinator::class.java}"
            )
        }

        debugTools = DebugTools(mapCanvas, mapDataHandler!!)

        // Location updates start with the default supplier; setLocationSupplier can later swap it
        // for another and restart updates.
        val locationSupplier = DefaultLocationSupplier()
        mapLocationUpdateHandler = MapLocationUpdateHandler(locationSupplier, this)
        mapLocationUpdateHandler!!.isEnabled = mapFragmentConfig.isLocationEnabled

        // Force-unwraps mapManager, so this step requires the map manager to be present.
        configureMap(mapManager!!)
    }

    /**
     * Starts location and data updates and registers with the POI, configuration and AR managers.
     * It then runs the operations queued in fragmentReadyTaskHandler, so queued API calls execute
     * after the handlers exist.
     */
    override fun handleOnStart() {
        mapLocationUpdateHandler?.start()
        mapDataHandler?.start()
        poiManager?.addListener(this)
        configurationManager?.addListener(this)
        arController?.addListener(this)
        fragmentReadyTaskHandler.runPendingOperations()
    }

    override fun onResume() {
        super.onResume()
        mapCanvas.resume()
    }

    override fun onPause() {
        super.onPause()
        mapCanvas.pause()
    }

    /**
     * Mirrors handleOnStart by stopping updates and unregistering from the same three managers, so
     * no callbacks reach a stopped fragment.
     */
    override fun handleOnStop() {
        mapLocationUpdateHandler?.stop()
        mapDataHandler?.stop()
        poiManager?.removeListener(this)
        configurationManager?.removeListener(this)
        arController?.removeListener(this)
    }

    /**
     * Each handler writes its own state, and the configuration is stored under the key that
     * onViewCreated reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mapDataHandler?.saveState(outState)
        mapPathHandler?.saveState(outState)
        outState.putParcelable(BUNDLE_MAP_FRAGMENT_CONFIGURATION, mapFragmentConfig)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The executor is stopped first so no queued POI update or deferred scroll touches the
        // canvas after it is destroyed.
        executor.stop()
        mapCanvas.destroy()

        // Cancels path work and aborts the live path session before the handler reference is
        // dropped.
        mapPathHandler?.cancelExecutor()
        mapPathHandler?.currentPathSession?.abort()
        mapPathHandler = null

        mapDrawableHandler = null
        mapTrackingModeCoordinator = null

        // Drop the data handler and detach the level selection listener from it
        mapDataHandler?.let {
            mapDataHandler = null
            it.removeFacilityAndLevelUpdatedListener(
                mapSelectionChangeListener
            )
        }

        (viewInteractionHandler as? DefaultMapFragmentHandler)?.let {
            it.cancelExecutor()
        }
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the AR camera request is handled here. An empty grantResults array is treated as a
        // denial and shows the rationale dialog.
        if (requestCode == CAMERA_PERMISSION_RC) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startARActivity()
            } else {
                showCameraPermissionMessage()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The value produced by the block is returned from handle and cast to the expected type; a
     * null handler or a null result gives null.
     */
    fun getCurrentVenue(): Venue? = fragmentReadyTaskHandler.handle {
        mapDataHandler?.venue
    } as Venue?

    fun getCurrentFacility(): Facility? = fragmentReadyTaskHandler.handle {
        mapDataHandler?.facility
    } as Facility?

    fun getCurrentLevel(): Level? = fragmentReadyTaskHandler.handle {
        return@handle mapDataHandler?.level
    } as Level?

    fun set(venue: Venue) {
        fragmentReadyTaskHandler.handle {
            val facilities = venue.facilities
            if (facilities.isEmpty()) {
                Plog.w("Facility list for venue $venue is empty. Map won't be able display a valid selection")
            } else {
                val levels = facilities[0].levels
                if (levels.isEmpty()) {
                    Plog.w("Level list for facility ${facilities[0]} is empty. Map won't be able to display a valid seleciton")
                } else {
                    mapDataHandler?.set(levels[0])
                }
            }
        }
    }

    /**
     * Selects the facility's first level; an empty level list logs and changes nothing.
     */
    fun set(facility: Facility) {
        fragmentReadyTaskHandler.handle {
            val levels = facility.levels
            if (levels.isEmpty()) {
                Plog.w("Level list for facility $facility is empty. Map won't be able to display a valid seleciton")
            } else {
                mapDataHandler?.set(levels[0])
            }
        }
    }

    /**
     * The tracking-mode handler is told about the change before the level is set, so it can react
     * before onSelectionChange runs.
     */
    fun set(level: Level) {
        fragmentReadyTaskHandler.handle {
            mapTrackingModeHandler?.handleLevelChange()
            mapDataHandler?.set(level)
        }
    }

    /**
     * Each drawable operation is wrapped in an action object that carries this fragment and its
     * arguments, and that action is passed to fragmentReadyTaskHandler.
     */
    fun addMapDrawable(mapDrawable: MapDrawable) {
        fragmentReadyTaskHandler.handle(PTRMapFragmentAddMapDrawable(this, mapDrawable))
    }

    fun realignMapDrawable(mapDrawable: MapDrawable) {
        fragmentReadyTaskHandler.handle(PTRMapFragmentRealignMapDrawable(this, mapDrawable))
    }

    fun addMapDrawables(mapDrawables: Collection<MapDrawable>) {
        fragmentReadyTaskHandler.handle(PTRMapFragmentAddMapDrawables(this, mapDrawables))
    }

    fun refreshMapDrawable(mapDrawableToRefresh: MapDrawable) {
        fragmentReadyTaskHandler.handle(PTRMapFragmentRefreshMapDrawable(this, mapDrawableToRefresh))
    }

    fun refreshMapDrawables(mapDrawablesToRefresh: Collection<MapDrawable>) {
        fragmentReadyTaskHandler.handle(PTRMapFragmentRefreshMapDrawables(this, mapDrawablesToRefresh))
    }

    fun refreshAllMapDrawables() {
        fragmentReadyTaskHandler.handle(PTRMapFragmentRefreshAllMapDrawables(this))
    }

    fun removeMapDrawable(mapDrawable: MapDrawable) {
        fragmentReadyTaskHandler.handle(RemoveMapDrawableAction(this, mapDrawable))
    }

    fun removeMapDrawables(mapDrawables: Collection<MapDrawable>) {
        fragmentReadyTaskHandler.handle(RemoveMapDrawablesAction(this, mapDrawables))
    }

    fun removeAllMapDrawables() {
        fragmentReadyTaskHandler.handle(PTRMapFragmentRemoveAllMapDrawables(this))
    }

    fun setMapDrawableViewSupplier(mapDrawableViewSupplier: MapDrawableViewSupplier) {
        fragmentReadyTaskHandler.handle(SetMapDrawableViewSupplierAction(this, mapDrawableViewSupplier))
    }

    fun setMapDrawableEventHandler(mapDrawableEventHandler: MapDrawableEventHandler) {
        fragmentReadyTaskHandler.handle(SetMapDrawableEventHandlerAction(this, mapDrawableEventHandler))
    }

    fun highlightMapDrawable(mapDrawable: MapDrawable, shouldScroll: Boolean = true) {
        fragmentReadyTaskHandler.handle(PTRMapFragmentHighlightMapDrawable(this, mapDrawable, shouldScroll))
    }

    fun unhighlightMapDrawable(mapDrawable: MapDrawable) {
        fragmentReadyTaskHandler.handle(UnhighlightMapDrawableAction(this, mapDrawable))
    }

    fun setMapTrackingMode(newTrackingMode: MapTrackingMode) {
        fragmentReadyTaskHandler.handle(SetMapTrackingModeAction(this, newTrackingMode))
    }

    /**
     * Throws if read before the view is created and before any button has been supplied, because
     * the field is lateinit.
     */
    fun getMapTrackingModeButton(): PTRMapTrackingModeButton = mapTrackingModeButton

    /**
     * The flag is set before assignment so a later initMapTrackingModeChangeView keeps this
     * button. The handler is then rewired so its listener moves to the new button.
     */
    fun setMapTrackingModeButton(mapTrackingModeButton: PTRMapTrackingModeButton) {
        isMapTrackingModeButtonSet = true
        this.mapTrackingModeButton = mapTrackingModeButton
        configureMapTrackingModeHandler()
    }

    fun getCurrentMapTrackingMode(): MapTrackingMode? = fragmentReadyTaskHandler.handle {
        return@handle mapTrackingModeCoordinator?.mapTrackingMode
    } as MapTrackingMode?

    fun getMapTrackingModeHandler(): PTRMapTrackingModeHandler? = mapTrackingModeHandler

    /**
     * Replaces the handler and rewires the button. If the configuration disables tracking-mode
     * handling, configureMapTrackingModeHandler discards it again.
     */
    fun setMapTrackingModeHandler(mapTrackingModeHandler: PTRMapTrackingModeHandler) {
        this.mapTrackingModeHandler = mapTrackingModeHandler
        configureMapTrackingModeHandler()
    }

    /**
     * Refuses to swap suppliers until the data, drawable and tracking coordinator handlers all
     * exist. It then stops the old location handler before starting a new one, so only one
     * supplier feeds the map.
     */
    fun setLocationSupplier(locationSupplier: LocationSupplier) {
        fragmentReadyTaskHandler.handle {
            if (mapDataHandler == null) {
                Plog.e("${MapDataHandler::class.java} is null. This is undefined state. User position can't be displayed")
                return@handle
            }
            if (mapDrawableHandler == null) {
                Plog.e("${MapDrawableHandler::class.java} is null. This is undefined state. User position can't be displayed")
                return@handle
            }
            if (mapTrackingModeCoordinator == null) {
                Plog.e("${MapTrackingModeCoordinator::class.java} is null. This is undefined state. User position can't be displayed")
                return@handle
            }

            mapLocationUpdateHandler?.stop()
            mapLocationUpdateHandler = MapLocationUpdateHandler(locationSupplier, this).apply {
                start()
            }
            return@handle
        }
    }

    fun getLocationSupplier(): LocationSupplier? {
        return mapLocationUpdateHandler?.locationSupplier
    }

    fun setInteractionHandler(mapViewFragmentInteractionHandler: PTRMapFragmentListener) {
        Plog.v("Setting default interaction handler for ${PTRMapFragment::class.java}")

        fragmentReadyTaskHandler.handle {
            viewInteractionHandler = mapViewFragmentInteractionHandler
        }
    }

    fun setPathHandler(mapPathHandler: MapPathHandler) {

        Plog.v("Setting map path handler")

        fragmentReadyTaskHandler.handle {
            this@PTRMapFragment.mapPathHandler = mapPathHandler
        }
    }

    /**
     * Listener registration is run on the serial executor, so additions and removals are applied
     * in call order.
     */
    override fun addListener(listener: PTRMapFragmentListener) {
        executor.enqueue { ptrAdvertiserImpl.addListener(listener) }
    }

    override fun removeListener(listener: PTRMapFragmentListener) {
        executor.enqueue { ptrAdvertiserImpl.removeListener(listener) }
    }

    fun enableUserInteraction() {
        fragmentReadyTaskHandler.handle {
            mapCanvas.isUserInteractionDisabled = false
        }
    }

    fun disableUserInteraction() {
        fragmentReadyTaskHandler.handle {
            mapCanvas.isUserInteractionDisabled = true
        }
    }

    fun enableZoom() {
    }

    fun disableZoom() {
    }

    fun setDefaultZoom(zoom: Float) {
        fragmentReadyTaskHandler.handle {
            Plog.v("Updating zoom to $zoom")
            defaultScale = zoom
            mapCanvas.setScale(zoom)
        }
    }

    fun setMaximumZoom(maxZoom: Float) {
        fragmentReadyTaskHandler.handle {
            mapCanvas.maxZoomScale = maxZoom
        }
    }

    fun setMinimumZoom(minZoom: Float) {
        fragmentReadyTaskHandler.handle {
            mapCanvas.minZoomScale = minZoom
        }
    }

    fun setMinimumZoomScaleMode(mode: ZoomPanLayout.MinimumScaleMode) {
        fragmentReadyTaskHandler.handle {
            mapCanvas.setMinimumScaleMode(mode)
        }
    }

    /**
     * Zooms to the given location at the midpoint of the canvas's current zoom bounds.
     */
    fun zoomTo(location: Location) {
        // The sum of the max and min zoom scales is divided by 2, so this is the mean of the
        // two. With max 4 and min 1 the zoom level is 2.5.
        val maxMinAverage = (mapCanvas.maxZoomScale + mapCanvas.minZoomScale).toFloat() / 2
        zoomTo(location, maxMinAverage)
    }

    fun zoomTo(location: Location, zoomLevel: Float) {
        fragmentReadyTaskHandler.handle(ZoomToLocation(this, location, zoomLevel))
    }

    fun setZoom(zoomLevel: Float) {
        fragmentReadyTaskHandler.handle {
            mapCanvas.smoothScaleFromCenter(zoomLevel)
        }
    }

    /**
     * Considers only locations on the displayed level. The view is centred on their bounding box;
     * if none match, nothing happens.
     */
    fun zoomToLocations(locations: Collection<Location>) {
        fragmentReadyTaskHandler.handle {
            val currentLevel = mapDataHandler?.level
            val locationsSortedByLevel = locations.filter { it.level == currentLevel }
            if (locationsSortedByLevel.isNotEmpty()) {
                val minX = locationsSortedByLevel.minBy { it.x }!!.x
                val minY = locationsSortedByLevel.minBy { it.y }!!.y
                val maxX = locationsSortedByLevel.maxBy { it.x }!!.x
                val maxY = locationsSortedByLevel.maxBy { it.y }!!.y

                val scale = calculateZoomScaleForCorners(maxX, minX, maxY, minY)
                updateScaleAndZoomForGivenCorners(maxX, minX, maxY, minY, scale)
            }
        }
    }

    /**
     * Requires a non-empty collection, because minBy and maxBy return null for an empty one and
     * the force-unwrap then throws.
     */
    fun zoomToMapDrawables(mapDrawables: Collection<MapDrawable>) {
        fragmentReadyTaskHandler.handle {
            val minX = mapDrawables.minBy { it.x }!!.x
            val minY = mapDrawables.minBy { it.y }!!.y
            val maxX = mapDrawables.maxBy { it.x }!!.x
            val maxY = mapDrawables.maxBy { it.y }!!.y

            val scale = calculateZoomScaleForCorners(maxX, minX, maxY, minY)
            updateScaleAndZoomForGivenCorners(maxX, minX, maxY, minY, scale)
        }
    }

    fun scrollTo(location: Location) {
        fragmentReadyTaskHandler.handle {
            // A location on another level is stored and its level selected. If the location has no
            // level, nothing is selected and the target stays pending.
            if (location.level != mapDataHandler?.level) {
                // Scroll once the map has switched to the location's level
                locationToScrollOnMapUpdate = location
                location.level?.let { mapDataHandler?.set(it) }
            } else {
                mapCanvas.scrollToAndCenter(location.x.toDouble(), location.y.toDouble())
                locationToScrollOnMapUpdate = null
            }
        }
    }

    /**
     * Same bounding-box centring as zoomToLocations, but min keeps the current scale whenever it
     * is already smaller, so this call never zooms in.
     */
    fun scrollToLocations(locations: Collection<Location>) {
        fragmentReadyTaskHandler.handle {
            val currentLevel = mapDataHandler?.level
            val locationsSortedByLevel = locations.filter { it.level == currentLevel }
            if (locationsSortedByLevel.isNotEmpty()) {
                val minX = locationsSortedByLevel.minBy { it.x }!!.x
                val minY = locationsSortedByLevel.minBy { it.y }!!.y
                val maxX = locationsSortedByLevel.maxBy { it.x }!!.x
                val maxY = locationsSortedByLevel.maxBy { it.y }!!.y

                val scale = calculateZoomScaleForCorners(maxX, minX, maxY, minY)
                updateScaleAndZoomForGivenCorners(
                    maxX, minX, maxY, minY, min(
                        mapCanvas.scale,
                        scale
                    )
                )
            }
        }
    }

    /**
     * Scrolls to the drawable's coordinates without changing scale. The two flags are passed
     * through to the canvas as given.
     */
    fun scrollTo(mapDrawable: MapDrawable) {
        fragmentReadyTaskHandler.handle {
            mapCanvas.scrollTo(
                mapDrawable.x,
                mapDrawable.y,
                true,
                false
            )
        }
    }

    /**
     * Like zoomToMapDrawables, but it never zooms in past the current scale, and it also requires
     * a non-empty collection.
     */
    fun scrollToMapDrawables(mapDrawables: Collection<MapDrawable>) {
        fragmentReadyTaskHandler.handle {
            val minX = mapDrawables.minBy { it.x }!!.x
            val minY = mapDrawables.minBy { it.y }!!.y
            val maxX = mapDrawables.maxBy { it.x }!!.x
            val maxY = mapDrawables.maxBy { it.y }!!.y

            val scale = calculateZoomScaleForCorners(maxX, minX, maxY, minY)
            updateScaleAndZoomForGivenCorners(maxX, minX, maxY, minY, min(mapCanvas.scale, scale))
        }
    }

    fun setCurrentPathSession(pathSession: PathSession) {
        fragmentReadyTaskHandler.handle {
            mapPathHandler?.setPathSession(pathSession)
        }
    }

    val currentPathSession: PathSession? get() = mapPathHandler?.currentPathSession

    /**
     * The order is: tell the tracking handler that path finding stopped, remove the session, then
     * hide the route header.
     */
    fun removeCurrentPathSession() {
        fragmentReadyTaskHandler.handle {
            mapTrackingModeHandler?.handlePathFindingStopped()
            mapPathHandler?.removeCurrentPathSession()
            routeHeaderView.hide()

        }
    }

    fun showPoiDetailView(poiContainer: PoiContainer) {
        fragmentReadyTaskHandler.handle {
            poiDetailView.setPoiContainer(poiContainer)
        }
    }

    fun hidePoiDetailView() {
        fragmentReadyTaskHandler.handle {
            poiDetailView.hide(false)
        }
    }

    fun setJoystickEnabled(isEnabled: Boolean) {
        fragmentReadyTaskHandler.handle {
            debugTools?.enablePinJoystick(isEnabled)
        }
    }

    /**
     * Read only when the AR controller next reports a ready-state change, so it does not hide or
     * show a button that is already displayed.
     */
    fun setAREnabled(isEnabled: Boolean) {
        this.isAREnabled = isEnabled
    }

    fun hideARButton() {
        // The lookup and visibility change run on the UI thread, because AR callbacks may arrive
        // from another thread.
        activity?.runOnUiThread {
            val arButton = requireView().findViewById<Button>(R.id.arButton)
            arButton.visibility = View.GONE
        }
    }

    /**
     * Refreshes POIs only when the changed venue matches the one displayed, and uses the current
     * level.
     */
    override fun onPoiManagerChangedPoisForVenue(venue: Venue) {
        Plog.v("Poi updated")
        if (venue.hasSameInternalIdentifier(mapDataHandler?.venue)) {
            updateMapPois(mapDataHandler?.level)
        }
    }

    override fun onARControllerChangedState(state: ARControllerState) {
        // do nothing
    }

    /**
     * The button is shown only when AR is ready and allowed; otherwise it is hidden.
     */
    override fun onARControllerChangedReadyState(isReady: Boolean) {
        if (isReady && isAREnabled) {
            showARButton()
        } else {
            hideARButton()
        }
    }

    override fun onARControllerUpdatedPathSessionState(state: PathSessionState) {
        // do nothing
    }

    override fun onARControllerUpdatedPath(path: Path) {
        // do nothing
    }

    /**
     * Re-applies zoom limits from the new configuration, then asks the clash resolver to
     * re-resolve overlapping POI views with a refresh.
     */
    override fun onConfigurationUpdate() {
        Plog.v("Configuration updated")
        updateMapConfig()
        poiViewClashResolver?.resolveWithRefresh()
    }

    /**
     * The direct interaction handler is notified first, then every advertised listener.
     */
    override fun onSingleTap(event: MotionEvent) {
        viewInteractionHandler?.onMapSingleTapped(this, event)
        this advertise { it.onMapSingleTapped(this@PTRMapFragment, event) }
    }

    /**
     * While a tracking mode is active, a double tap drops to NO_TRACKING and zooms relative to the
     * current calculated location. The previous mode is then handed to a runnable posted for the
     * next animation frame. Without tracking it is a plain double-tap zoom. The event is always
     * reported as consumed.
     */
    override fun onDoubleTap(event: MotionEvent): Boolean {
        if (mapCanvas.mapMode != MapTrackingMode.NO_TRACKING) {
            mapCanvas.mapMode.also { currentMapMode ->
                mapTrackingModeCoordinator?.setMapTrackingMode(MapTrackingMode.NO_TRACKING)
                mapCanvas.mapMode = MapTrackingMode.NO_TRACKING
                // Force-unwraps the global Pointr instance and its position manager, so both must
                // exist when a double tap happens in a tracking mode.
                Pointr.getPointr()!!.positionManager!!.currentCalculatedLocation.also {
                    mapCanvas.doubleTapZoom(event, it)
                }
                mapCanvas.postOnAnimation(PTRMapFragmentOnDoubleTapRunnable(mapCanvas, currentMapMode, this, event))
            }
        } else {
            mapCanvas.doubleTapZoom(event)
        }
        return true
    }

    override fun onScroll(
        firstEvent: MotionEvent?,
        finalEvent: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) {
        viewInteractionHandler?.onScroll(this, firstEvent, finalEvent, velocityX, velocityY)
        this advertise { it.onScroll(this@PTRMapFragment, firstEvent, finalEvent, velocityX, velocityY) }
        // A user scroll is also forwarded to the tracking-mode handler after listeners are
        // notified.
        mapTrackingModeHandler?.handleMapScroll()
    }

    override fun onPoiDetailViewAction(event: PoiDetailViewEvent, poiContainer: PoiContainer) {
        viewInteractionHandler?.onPoiDetailViewEvent(this, event, poiContainer)
    }

    /**
     * Binds the canvas, queues an initial centring, applies a one-time fill scale after layout,
     * and attaches the zoom listener.
     */
    private fun initMap(view: View) {
        mapCanvas = view.findViewById(R.id.pointrMapView)
        mapTrackingModeCoordinator?.let { mapCanvas.mapMode = it.mapTrackingMode }

        // Posted to the view's message queue rather than called directly during onViewCreated.
        mapCanvas.post {
            mapCanvas.scrollToAndCenter(0.5, 0.5)
        }

        // Apply the fill scale once, after the first layout pass
        mapCanvas.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself before scaling, so later layout passes do not reset
                // the user's zoom.
                mapCanvas.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mapCanvas.setScaleForFill()
            }
        })

        mapCanvas.addScaleChangeListener(PTRMapFragmentInitMapZoom(this))
    }

    /**
     * When the header is disabled by configuration, no listener is attached and the component is
     * turned off.
     */
    private fun initNavigationHeaderView(view: View) {
        routeHeaderView = view.findViewById(R.id.navigationHeaderView)
        if (mapFragmentConfig.isRouteHeaderViewEnabled) {
            routeHeaderView.addListener(object : RouteHeaderView.Listener {
                override fun onTurnByTurnHeaderViewEvent(
                    view: RouteHeaderView,
                    event: RouteHeaderView.Event
                ) {
                    viewInteractionHandler?.onRouteHeaderViewEvent(
                        this@PTRMapFragment,
                        event,
                        routeHeaderView
                    )
                }
            })
        } else {
            routeHeaderView.setComponentEnabled(false)
        }
    }

    /**
     * The routing action on the POI panel follows the path-finding flag, so routes cannot be
     * requested when path finding is off.
     */
    private fun initPoiDetailView(view: View) {
        poiDetailView = view.findViewById(R.id.poiInfoView)
        if (mapFragmentConfig.isPoiDetailViewEnabled) {
            poiDetailView.setInteractionHandler(this@PTRMapFragment)
            poiDetailView.setRoutingEnabled(mapFragmentConfig.isPathFindingEnabled)
        } else {
            poiDetailView.setComponentEnabled(false)
        }
    }


    /**
     * The layout's button is used only when no custom button was supplied through
     * setMapTrackingModeButton.
     */
    private fun initMapTrackingModeChangeView(view: View) {
        if (!isMapTrackingModeButtonSet) {
            mapTrackingModeButton = view.findViewById(R.id.mapTrackingModeChangeFAB)
            mapTrackingModeButton.setComponentEnabled(mapFragmentConfig.isMapTrackingModeButtonEnabled)
        }
    }

    /**
     * Runs from handleOnActivityCreated once the map manager is known. It sets the tile source and
     * gesture listener, then applies the zoom configuration.
     */
    private fun configureMap(mapManager: MapManager) {
        mapCanvas.setBitmapProvider(mapManager)
        mapCanvas.setMapInteractionListener(this@PTRMapFragment)
        updateMapConfig()
    }

    /**
     * Looks up the configuration for the current facility, or INVALID_FACILITY when none is
     * selected. A missing configuration or UI section leaves the zoom parameters unchanged.
     */
    private fun updateMapConfig() {
        configurationManager?.let {
            val facilityIdentifier =
                mapDataHandler?.facility?.internalIdentifier ?: PositioningTypes.INVALID_FACILITY
            val config = it.getConfiguration(facilityIdentifier)
            if (config != null) {
                config.userInterfaceConfiguration?.let { uiConfig ->
                    mapCanvas.updateZoomParams(
                        uiConfig.minZoomScale,
                        uiConfig.maxZoomScale,
                        uiConfig.doubleTapZoomInScale,
                        uiConfig.doubleTapZoomOutScale
                    )
                }
            }
        }
    }

    /**
     * POI updates are queued on the serial executor rather than run on the caller's thread.
     */
    private fun updateMapPois(level: Level?) {
        executor.enqueue(UpdateMapPoisAction(this, level))
    }

    /**
     * Called for each level change from MapDataHandler. It fixes scale first, moves drawables and
     * POIs to the new level, notifies the handler and then the listeners, and finally performs any
     * deferred scroll.
     */
    private fun onSelectionChange(level: Level) {
        updateScale()

        mapDrawableHandler?.updateMapLevel(level)
        updateMapPois(level)

        viewInteractionHandler?.onMapChanged(this, level)
        this@PTRMapFragment advertise { it.onMapChanged(this@PTRMapFragment, level) }
        scrollToSelectedLocation(level)
    }

    /**
     * Runs on the main thread through the executor. A pending location is consumed only when its
     * level equals the new one, so a target for another level stays pending.
     */
    private fun scrollToSelectedLocation(level: Level) {
        executor.enqueueOnMainThread {
            locationToScrollOnMapUpdate?.let {
                if (it.level != level) {
                    return@let
                }
                mapCanvas.scrollToAndCenter(it.x.toDouble(), it.y.toDouble())
                locationToScrollOnMapUpdate = null
            }
        }
    }

    /**
     * In rotating location tracking and path tracking modes the current scale is left alone,
     * unless defaultScale is NaN, in which case the fill scale is applied. In other modes the
     * default scale or the fill scale is applied.
     */
    private fun updateScale() {
        if (mapTrackingModeCoordinator?.mapTrackingMode == MapTrackingMode.LOCATION_TRACKING_WITH_ROTATION
            || mapTrackingModeCoordinator?.mapTrackingMode == MapTrackingMode.PATH_TRACKING
        ) {
            if (defaultScale.isNaN()) {
                mapCanvas.setScaleForFill()
            }
            return
        }
        if (defaultScale.isNaN()) {
            mapCanvas.setScaleForFill()
        } else {
            mapCanvas.setScale(defaultScale)
        }
    }

    /**
     * Detaches the previous handler from the button before attaching, so one handler is never
     * registered twice. A handler is created only if none exists, and it is cleared when the
     * config disables it.
     */
    private fun configureMapTrackingModeHandler() {
        fragmentReadyTaskHandler.handle {
            mapTrackingModeHandler?.let { mapTrackingModeButton.removeListener(it) }
            if (mapFragmentConfig.isMapTrackingModeHandlerEnabled) {
                if (mapTrackingModeHandler == null) {
                    mapTrackingModeHandler = PTRMapTrackingModeHandler(this)
                }
                mapTrackingModeButton.addListener(mapTrackingModeHandler!!)
            } else {
                mapTrackingModeHandler = null
            }
        }
    }

    /**
     * Centres on the bounding-box midpoint, for example x from 10 to 30 and y from 4 to 8 gives
     * the centre (20, 6), at the given scale.
     */
    private fun updateScaleAndZoomForGivenCorners(
        maxX: Float,
        minX: Float,
        maxY: Float,
        minY: Float,
        zoomScale: Float
    ) {
        mapCanvas.slideToAndCenterWithScale(
            (maxX + minX) / 2.0,
            (maxY + minY) / 2.0,
            zoomScale
        )
    }

    /**
     * Uses the larger span of the box, width or height. It takes the greater of the canvas's min
     * zoom and effective min scale, divides that by the span plus itself, and subtracts it again.
     */
    private fun calculateZoomScaleForCorners(
        maxX: Float,
        minX: Float,
        maxY: Float,
        minY: Float
    ): Float {

        val width = maxX - minX
        val height = maxY - minY
        val minScale =
            max(mapCanvas.minZoomScale, mapCanvas.effectiveMinScale)

        return (minScale / (
                if (width > height) {
                    (width + minScale)
                } else {
                    (height + minScale)
                })
                ) - minScale
    }

    /**
     * Infix helper that fans an event out to every listener registered through addListener.
     */
    internal infix fun advertise(op: (PTRMapFragmentListener) -> Unit) {
        ptrAdvertiserImpl.advertiseWith(op)
    }

    /**
     * Starts AR directly when camera permission is held. Otherwise it requests permission with
     * CAMERA_PERMISSION_RC, and onRequestPermissionsResult continues the flow.
     */
    private fun configureARButton() {
        requireView()
            .findViewById<Button>(R.id.arButton)
            .setOnClickListener {
                if (PermissionUtils.hasCameraPermission(context)) {
                    startARActivity()
                } else {
                    Plog.d("Camera permission is not present, asking for permission")
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_RC)
                }
            }
    }

    private fun showARButton() {
        val arButton = requireView().findViewById<Button>(R.id.arButton)

        // Skips posting a UI update when the button is already visible.
        if (arButton.visibility == View.VISIBLE) return

        activity?.runOnUiThread {
            val arButton = requireView().findViewById<Button>(R.id.arButton)
            arButton.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the hosting activity's qualified class name and the current facility id to the AR
     * launcher, using 0 when no facility is selected.
     */
    private fun startARActivity() {
        val qualifiedName = activity!!::class.qualifiedName!!
        val facilityId = getCurrentFacility()?.internalIdentifier ?: 0
        PointrARLauncher.startARActivity(context!!, qualifiedName, facilityId)
    }

    /**
     * Explains why the camera is needed. Pressing OK shows a toast only when the system says a
     * rationale should be shown.
     */
    private fun showCameraPermissionMessage() {
        val listener = DialogInterface.OnClickListener { _, _ ->
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                toast(R.string.camera_permission_rationale)
            }
        }
        AlertDialog.Builder(context!!)
            .setMessage(R.string.camera_permission_rationale)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
            .show()
    }

    companion object {
        private const val BUNDLE_MAP_FRAGMENT_CONFIGURATION = "BUNDLE_MAP_FRAGMENT_CONFIGURATION"
        const val TAG = "TAG_PointrMapFragment"

        /**
         * Always stores a configuration in the arguments, a default one when null is passed, so
         * onViewCreated finds it on first creation.
         */
        @JvmStatic
        internal fun newInstance(
            mapFragmentConfiguration: PTRMapWidgetConfiguration.MapFragmentConfiguration?
        ): PTRMapFragment {
            return PTRMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        BUNDLE_MAP_FRAGMENT_CONFIGURATION,
                        mapFragmentConfiguration ?: PTRMapWidgetConfiguration.MapFragmentConfiguration()
                    )
                }
            }
        }

        /**
         * Request code used for the camera permission request and matched in
         * onRequestPermissionsResult.
         */
        private const val CAMERA_PERMISSION_RC = 1002
    }

}
