/*
 * Keeps a map canvas showing the tiles of one facility level and follows map data changes from the
 * map manager. Level requests from set, restoreState and the manager callback run on a background
 * worker. updateMap checks that tiles exist and gathers the image, size and zoom levels, then
 * rebuilds the canvas on the UI thread, commits the level and notifies listeners. A level whose
 * tiles are missing is kept as failedLevel, so a later matching manager callback can finish the
 * update. start must run before manager callbacks arrive, and stop halts the worker before
 * unregistering.
 */
package com.brabevel.core.map.widget.mapview

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.brabevel.BackgroundWorker
import com.brabevel.coalesce
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread
import com.brabevel.core.dataaccess.models.DataType
import com.brabevel.core.management.MapManager
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.positioning.model.PositioningTypes.INVALID_FACILITY
import com.brabevel.core.positioning.model.PositioningTypes.INVALID_LEVEL
import com.brabevel.core.venue.VenueFacilityManager
import com.jalralio.tileview.widgets.ZoomPanLayout
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

class MapDataHandler(
    private val mapManager: MapManager,
    private val venueFacilityManager: VenueFacilityManager,
    mapCanvas: PTRMapCanvas,
    resources: Resources
) : MapManager.Listener {
    companion object {
        private const val BUNDLE_CURRENT_LEVEL: String = "BUNDLE_CURRENT_LEVEL"
        private const val BUNDLE_FACILITY_ID: String = "BUNDLE_FACILITY_ID"
    }

    private val executor = BackgroundWorker(MapDataHandler::class.java.toString())

    /**
     * Added and removed through worker posts but iterated on the UI thread, so the copy-on-write
     * set lets both happen at once; adding the same lambda instance twice stores it once.
     */
    private val mapFacilityAndLevelUpdatedSet = CopyOnWriteArraySet<(Level) -> Unit>()

    /**
     * Held weakly so this handler does not keep the view alive; once it is cleared, canvas
     * updates, the level commit and listener calls are all skipped.
     */
    private val mapCanvas = WeakReference(mapCanvas)

    private val resources = WeakReference(resources)

    var venue: Venue? = null

    var facility: Facility? = null

    /**
     * Assigning a level also derives facility and venue from it and clears any pending failed
     * level, so a drawn level always replaces a pending one.
     */
    var level: Level? = null
        set(value) {
            field = value
            facility = value?.facility
            venue = facility?.venue
            setFailedLevel(null)
        }

    /**
     * Level that was requested but not yet drawn because its tiles were missing.
     */
    private var failedLevel: Level? = null

    /**
     * Facility and venue follow even a failed level so the identity check in
     * onMapManagerChangedMap matches the requested facility; a null argument clears only
     * failedLevel.
     */
    private fun setFailedLevel(level: Level?) {
        // Setting venue and facility for cases where level could not be set.
        if (level != null) {
            facility = level.facility
            venue = facility?.venue
        }
        failedLevel = level
    }

    fun start() {
        // the map data change listener is added on the worker thread
        executor.post {
            mapManager.addListener(this)
        }
    }

    fun stop() {
        executor.stop()
        mapManager.removeListener(this)
    }

    fun saveState(bundle: Bundle) {
        // INVALID_FACILITY and INVALID_LEVEL are stored when nothing has been shown, which
        // restoreState treats as nothing to restore.
        bundle.putInt(BUNDLE_FACILITY_ID, facility?.internalIdentifier ?: INVALID_FACILITY)
        bundle.putInt(BUNDLE_CURRENT_LEVEL, level?.index ?: INVALID_LEVEL)
    }

    fun restoreState(persistedBundle: Bundle?) {
        persistedBundle ?: run {
            Plog.v("There is state to restore since persisted bundle is null")
            return
        }
        val facilityId: Int = persistedBundle.getInt(BUNDLE_FACILITY_ID, INVALID_FACILITY)

        if (facilityId == INVALID_FACILITY) {
            Plog.v("Previous displayed facility value is invalid. Map won't be displayed on init")
            return
        }
        val levelId: Int = persistedBundle.getInt(BUNDLE_CURRENT_LEVEL, INVALID_LEVEL)

        val facility = venueFacilityManager.getFacility(facilityId)

        when {
            facility == null -> {
                Plog.w("No facility found for facilityInternalIdentifier [$facilityId]")
            }
            facility.levels.isEmpty() -> {
                Plog.w("Level list empty for facility [$facility]")
            }
            else -> {
                // For example, if saved index 3 is missing from the facility's levels, levels[0]
                // is used, the same fallback as for an invalid saved index.
                val foundLevel = if (levelId != INVALID_LEVEL) {
                    coalesce(facility.levels.firstOrNull { it.index == levelId }) {
                        facility.levels[0]
                    }
                } else {
                    Plog.v("Previous level was invalid. Falling back to first level for facility [$facilityId]")
                    facility.levels[0]
                }
                set(foundLevel)
            }
        }
    }

    fun addFacilityAndLevelUpdatedListener(listener: (Level) -> Unit) {
        executor.post { mapFacilityAndLevelUpdatedSet.add(listener) }
    }

    fun removeFacilityAndLevelUpdatedListener(listener: (Level) -> Unit) {
        executor.post { mapFacilityAndLevelUpdatedSet.remove(listener) }
    }

    /**
     * A request equal to the drawn level is ignored; otherwise it is marked as failed first and
     * only becomes the level once updateMap draws it.
     */
    fun set(level: Level) {
        executor.runOnBackground {
            Plog.v("Selected level updated. Level = $level")
            if (this.level != level) {
                setFailedLevel(level)
                updateMap(level)
            }
        }
    }

    override fun onMapManagerChangedMap(
        venue: Venue,
        facility: Facility,
        level: Level,
        type: DataType,
        isOnline: Boolean
    ) {
        executor.post {
            Plog.v("Map updated for \n venue = ${venue.internalIdentifier}, facility = ${facility.internalIdentifier} level = $level ")
            // For example, level 2 is picked before its tiles exist and stays as failedLevel; when
            // data for level 2 of the same venue and facility arrives, it is drawn. Updates for
            // other facilities are dropped.
            if ((venue.hasSameInternalIdentifier(this.venue)
                        && facility.hasSameInternalIdentifier(this.facility))
                && (this.level == level || this.failedLevel == level)
            ) {
                updateMap(level)
            } else {
                Plog.d("ignoring map update. Current data is \nVenueId = ${this.venue}, facilityId = ${this.facility}, level = ${this.level} \nUpdated data is \nVenueId = ${venue.internalIdentifier}, facilityId = ${facility.internalIdentifier}, level = $level")
            }
        }
    }

    private fun updateMap(level: Level) {
        val facilityId = facility?.internalIdentifier ?: INVALID_FACILITY
        // Returning here leaves failedLevel set, so the update waits for the manager callback.
        if (!mapManager.hasTiles(facilityId, level.index)) {
            Plog.i("Content for current level [$level] and facility [$facilityId] is not available. Update will apply in onMapManagerChangedMap. \n")
            return
        }

        Plog.v("Map will update for facility = $facilityId and level = $level")

        val backgroundImage: BitmapDrawable

        val localResources = resources.get()
        localResources ?: run {
            Plog.v("Resources reference is cleared, won't take any action")
        }
        backgroundImage = BitmapDrawable(
            localResources,
            mapManager.getMapImage(facilityId, level.index)
        )

        val mapWidthHeight = mapManager.getMapWidthHeight(facilityId, level.index)

        val zoomLevelString = mapManager.getZoomLevels(facilityId, level.index)

        // Detail level scale is the zoom level divided by 1000
        val map = zoomLevelString.associate { it / 1000.0f to listOf(facilityId, level.index, it) }

        executor.runOnUiThread {
            // Canvas updates run on the UI thread
            mapCanvas.get()?.apply {
                tileCanvasViewGroup?.background = backgroundImage
                // Old detail levels and tiles are cleared before the new facility's size and
                // levels are added, so no tiles from the previous map remain.
                detailLevelManager?.resetDetailLevels()
                tileCanvasViewGroup?.clear()
                setSize(mapWidthHeight[0], mapWidthHeight[1])
                setMinimumScaleMode(ZoomPanLayout.MinimumScaleMode.FIT)
                map.forEach { (k, v) -> addDetailLevel(k, v) }

                // Redraw canvas
                with(tileCanvasViewGroup) {
                    updateTileSet(detailLevelManager.currentDetailLevel)
                }

                // The level is committed only after the canvas is rebuilt, so level and the
                // listeners always reflect what is drawn.
                this@MapDataHandler.level = level

                mapFacilityAndLevelUpdatedSet.forEach { it(this@MapDataHandler.level!!) }
            }
        }
    }
}
