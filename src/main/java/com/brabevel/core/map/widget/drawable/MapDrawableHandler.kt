/*
 * Shows map drawables on a weakly held canvas and keeps lookup maps in both directions between
 * identifiers, views, paths and drawables. addMapDrawable picks the route by type. A line drawable
 * gets a path from the supplier, which replaces any path under the same identifier. Any other
 * drawable gets a marker view, or only has its marker moved if its identifier is already shown.
 * Highlight state in mapDrawableStateMap is passed to the supplier on each add, so a state change
 * only shows after a remove-then-add. The supplier and event handler are lateinit and must be set
 * before drawables are added or markers are clicked.
 */
package com.brabevel.core.map.widget.drawable

import android.util.ArrayMap
import android.view.MotionEvent
import android.view.View
import com.brabevel.coalesce
import com.brabevel.core.dataaccess.models.poi.ZoomLevel
import com.brabevel.core.management.ConfigurationManager
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.ui.LineMapDrawable
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.MapDrawableState
import com.brabevel.core.map.ui.PortalHighlightDrawable
import com.brabevel.core.map.ui.SimpleDrawable
import com.brabevel.core.map.ui.internal.FloatPairInterpolator
import com.brabevel.core.map.ui.internal.PinView
import com.brabevel.core.map.ui.internal.start
import com.brabevel.core.map.widget.mapview.PTRMapCanvas
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.positioning.model.CalculatedLocation
import com.jalralio.tileview.paths.BasicPathView.CustomDrawablePath
import java.lang.ref.WeakReference

class MapDrawableHandler(
    mapCanvas: PTRMapCanvas,
    private val configurationManager: ConfigurationManager
) {
    /**
     * The setter only assigns; addPortalsIfNeeded compares direction-node levels against this
     * value.
     */
    var mapLevel: Level? = null
        set(value) {
            field = value
        }
    private lateinit var mapDrawableViewSupplier: MapDrawableViewSupplier
    private lateinit var mapDrawableEventHandler: MapDrawableEventHandler
    /**
     * Once the canvas is collected, every canvas call below is skipped through ?., so adds leave
     * the maps untouched while removals still update them.
     */
    private val mapCanvas: WeakReference<PTRMapCanvas> = WeakReference(mapCanvas)
    /**
     * Holds the last PinView returned by the supplier; showUserPosition animates instead of
     * re-adding only when this and the user pin marker both exist.
     */
    private var userPinView: PinView? = null
    private var userPinDrawable = SimpleDrawable().apply {
        setIdentifier(userPinDrawableKey)
        setInteractive(false)
    }
    private val floatPairInterpolator = FloatPairInterpolator()

    /**
     * Maps the identifier of a non-line drawable to the marker view the canvas returned.
     */
    val mapDrawableMap: MutableMap<String?, View> = ArrayMap<String?, View>()
    /**
     * The reverse of mapDrawableMap; it is used for click dispatch and as the source that
     * refreshAll rebuilds from.
     */
    private val viewMapDrawableMap = ArrayMap<View, MapDrawable>()
    private val lineDrawableMap = ArrayMap<String, CustomDrawablePath>()
    private val pathDrawableMap = ArrayMap<CustomDrawablePath, LineMapDrawable>()
    /**
     * No method here removes entries, so a state set earlier applies again whenever the same
     * drawable is re-added, even after removeAllDrawables.
     */
    private val mapDrawableStateMap = ArrayMap<MapDrawable, MapDrawableState>()

    init {
        mapCanvas.markerClickListener = object : MarkerClickListener{
            override fun onMarkerClicked(view: View, event: MotionEvent) {

                // Only views registered by addOrRefreshMapDrawable dispatch a click; the state is
                // null for a drawable that was never highlighted or unhighlighted.
                viewMapDrawableMap[view]?.let {
                    mapDrawableEventHandler.onMapDrawableClick(it, view, mapDrawableStateMap[it])
                }
            }
        }
    }

    fun getMapDrawableFromView(view: View): MapDrawable? {
        return viewMapDrawableMap[view]
    }

    fun updateMapLevel(level: Level) {
        this.mapLevel = level
    }

    fun setMapDrawableViewSupplier(mapDrawableViewSupplier: MapDrawableViewSupplier) {
        this.mapDrawableViewSupplier = mapDrawableViewSupplier
    }

    fun setMapDrawableEventHandler(mapDrawableEventHandler: MapDrawableEventHandler) {
        this.mapDrawableEventHandler = mapDrawableEventHandler
    }

    fun addMapDrawable(mapDrawable: MapDrawable) {
        when (mapDrawable) {
            is LineMapDrawable -> addOrRefreshPathDrawable(mapDrawable)
            else -> addOrRefreshMapDrawable(mapDrawable)
        }
    }

    /**
     * Removing first is needed because a plain add of an already shown identifier only moves the
     * old marker and never asks the supplier for a view built with the new state.
     */
    fun refreshMapDrawable(mapDrawableToRefresh: MapDrawable) {
        removeMapDrawable(mapDrawableToRefresh)
        addMapDrawable(mapDrawableToRefresh)
    }

    fun refreshAll() {
        mapCanvas.get()?.clearDrawables()
        // Clearing the identifier maps before re-adding makes each add build a fresh view or path
        // instead of taking the move-only or replace branch.
        mapDrawableMap.clear()
        lineDrawableMap.clear()
        // Snapshots are required because addMapDrawable writes back into these same maps while the
        // loop runs.
        val copyOfViewMapDrawableMap = HashMap(viewMapDrawableMap)
        viewMapDrawableMap.clear()

        for ((_, value) in copyOfViewMapDrawableMap) {
            addMapDrawable(value)
        }

        val copyOfDrawableMap = HashMap(pathDrawableMap)
        pathDrawableMap.clear()

        for ((_, lineMapDrawable) in copyOfDrawableMap) {
            addOrRefreshPathDrawable(lineMapDrawable)
        }
    }

    fun removeMapDrawable(mapDrawable: MapDrawable) {
        when (mapDrawable) {
            is LineMapDrawable -> removePath(mapDrawable.identifier)
            else -> removeDrawable(mapDrawable.identifier)
        }
    }

    /**
     * Line identifiers are checked first, so an identifier present in both maps removes only the
     * path.
     */
    fun removeMapDrawableByIdentifier(identifier: String) {
        when {
            lineDrawableMap.containsKey(identifier) -> {
                Plog.v("Removing path from mapView. Path Identifier = $identifier")
                removePath(identifier)
            }

            (mapDrawableMap.containsKey(identifier)) -> {
                removeDrawable(identifier)
                Plog.v("Removing map drawable with id = $identifier")
            }

            else -> Plog.v("Drawable with id = $identifier is not present on the map")
        }
    }

    fun showUserPosition(userLocation: CalculatedLocation) {
        if (userPinView != null && mapDrawableMap[userPinDrawableKey] != null) {
            smoothMoveUserPosition(userLocation)
        } else {
            // On the first fix, or after the pin marker is gone, the pin is placed directly
            // without animation.
            userPinDrawable.setX(userLocation.x)
            userPinDrawable.setY(userLocation.y)
            addMapDrawable(userPinDrawable)
        }
    }

    fun hideUserPosition() {
        floatPairInterpolator.cancel()
        userPinView?.disappearFromView()
        userPinView = null
        removeMapDrawable(userPinDrawable)
    }

    /**
     * userPinView is kept, so the next showUserPosition sees no pin marker and re-adds the pin
     * rather than animating it.
     */
    fun removeAllDrawables() {
        mapCanvas.get()?.clearDrawables()
        mapDrawableMap.clear()
        lineDrawableMap.clear()
        viewMapDrawableMap.clear()
        pathDrawableMap.clear()
    }

    fun highlightMapDrawable(mapDrawable: MapDrawable) {
        // Only marker drawables qualify, because line drawables are tracked in lineDrawableMap.
        if (mapDrawableMap.containsKey(mapDrawable.identifier)) {
            // Every highlighted drawable is reset first so at most one stays highlighted; one that
            // is no longer displayed keeps its state and only logs a warning.
            mapDrawableStateMap.forEach { (drawable, state) ->
                if (state == MapDrawableState.HIGHLIGHTED) unhighlightMapDrawable(drawable)
            }
            // The state is set before the refresh so the supplier builds the view for HIGHLIGHTED.
            mapDrawableStateMap[mapDrawable] = MapDrawableState.HIGHLIGHTED
            refreshMapDrawable(mapDrawable)
        } else {
            Plog.w("Given map drawable [$mapDrawable] is not currently displayed. Can't highlight")
        }
    }

    fun unhighlightMapDrawable(mapDrawable: MapDrawable) {
        if (mapDrawableMap.containsKey(mapDrawable.identifier)) {
            mapDrawableStateMap[mapDrawable] = MapDrawableState.NORMAL
            refreshMapDrawable(mapDrawable)
        } else {
            Plog.w("Given map drawable [$mapDrawable] is not currently displayed. Can't unhighlight")
        }
    }

    private fun addOrRefreshPathDrawable(lineMapDrawable: LineMapDrawable) {
        // A null or empty points array, or a null path from the supplier, makes the chain yield
        // null, which then reaches coalesce.
        lineMapDrawable
            ?.takeIf { !it.pointsArray.isNullOrEmpty() }
            ?.let { validDrawable ->
                val existingPath = lineDrawableMap[validDrawable.identifier]
                mapDrawableViewSupplier.lineViewForMapDrawable(
                    lineMapDrawable,
                    mapDrawableStateMap[lineMapDrawable]
                )?.let { path ->
                    existingPath?.let { pathDrawableMap.remove(it) }
                    lineDrawableMap[lineMapDrawable.identifier] = path
                    pathDrawableMap[path] = lineMapDrawable

                    existingPath?.let {
                        mapCanvas.get()?.basicPathView?.removePath(it)
                    }
                    mapCanvas.get()?.basicPathView?.addPath(path)
                    addPortalsIfNeeded(lineMapDrawable)
                }
            }
            .coalesce { Plog.e("drawable doesn't contain a region or enough nodes") }
    }

    private fun addPortalsIfNeeded(lineMapDrawable: LineMapDrawable) {
        // Only Path drawables get a portal marker: the first direction node on mapLevel that is a
        // portal type.
        if (lineMapDrawable is Path) {
            lineMapDrawable
                .directionNodes.find {
                    it.location.level == mapLevel && it.isPortalType
                }?.let { portalNode ->
                    with(portalNode.location) {
                        // Every portal marker uses portalHighlightKey as its identifier. A later
                        // path's portal therefore only moves the existing marker through the
                        // refresh branch, and its type is not updated.
                        PortalHighlightDrawable(
                            x,
                            y,
                            ZoomLevel.out,
                            ZoomLevel.`in`,
                            true,
                            false,
                            portalHighlightKey,
                            portalNode.type
                        ).apply {
                            setIdentifier(portalHighlightKey)
                            addMapDrawable(this)
                        }
                    }
                }
        }
    }

    private fun addOrRefreshMapDrawable(mapDrawable: MapDrawable) {
        // For a shown identifier, only the position changes; the view and state are not queried
        // again.
        mapDrawableMap[mapDrawable.identifier]
            ?.let {
                doRefreshMapDrawable(mapDrawable, it)
                return
            }

        mapDrawableViewSupplier.viewForMapDrawable(
            mapDrawable,
            mapDrawableStateMap[mapDrawable]
        )
            ?.run {
                // Any PinView returned here becomes userPinView, whichever drawable it belongs to.
                if (this is PinView) userPinView = this
                Plog.v("Adding view for mapDrawable = ${mapDrawable.identifier}")

                // The maps are filled only when the canvas returns a marker, and that returned
                // view becomes the key.
                mapCanvas.get()?.addMarker(
                    this, mapDrawable.x, mapDrawable.y,
                    -0.5f, -0.5f, true
                )?.let { addedMarker ->
                    mapDrawableMap[mapDrawable.identifier] = addedMarker
                    viewMapDrawableMap[addedMarker] = mapDrawable
                }
            }
            .coalesce { Plog.i("No view is found for given map drawable. identifier = ${mapDrawable.identifier}") }
    }

    fun doRefreshMapDrawable(mapDrawable: MapDrawable, existingDrawableView: View) {
        mapCanvas.get()?.moveMarker(
            existingDrawableView,
            mapDrawable.x,
            mapDrawable.y
        )
    }

    /**
     * Removes the marker from both maps and the marker layout; its entry in mapDrawableStateMap
     * stays.
     */
    private fun removeDrawable(id: String?) {
        mapDrawableMap.remove(id)?.let {
            viewMapDrawableMap.remove(it)
            mapCanvas.get()?.markerLayout?.removeMarker(it)
        }.coalesce {
            Plog.w("No view exist for given drawable with identifier = $id")
        }
    }

    private fun removePath(id: String?) {
        lineDrawableMap.remove(id)
            ?.let { path ->
                pathDrawableMap.remove(path)
                mapCanvas.get()?.basicPathView?.removePath(path)
            }
            .coalesce { Plog.w("No path exist for given drawable with.getIdentifier() = $id") }
    }

    private fun smoothMoveUserPosition(calculatedLocation: CalculatedLocation) {
        // If the canvas is gone, the pin is updated with scale 1f and rotation 0.
        userPinView?.updateOrientationAndAccuracy(
            calculatedLocation,
            mapCanvas.get()?.scale ?: 1f,
            mapCanvas.get()?.rotationDegrees ?: 0
        )

        // Only FADED fades the pin to 0.5; no other state restores it here.
        if (calculatedLocation.state == CalculatedLocation.LocationState.FADED) {
            userPinView?.fadeTo(0.5f)
        }

        // Each step starts from the pin's current coordinates, so a new fix that arrives
        // mid-animation continues from where the pin is. For example, with the pin at (10, 20) and
        // a fix at (30, 20), each frame writes an intermediate x to the drawable and moves the
        // marker.
        floatPairInterpolator.start(userPinDrawable.x, userPinDrawable.y,
            calculatedLocation.x, calculatedLocation.y) { x, y ->
                userPinDrawable.setX(x)
                userPinDrawable.setY(y)
                userPinView?.let { doRefreshMapDrawable(userPinDrawable, it) }
            }


    }

    companion object {
        const val destinationMarkerKey = "destinationMarkerKey"
        const val portalHighlightKey = "portalDrawableKey"
        const val userPinDrawableKey = "userPinDrawableKey"
    }
}
