/*
 * Checks whether map tiles, POI, graph and wall data are all present for a chosen venue, facility
 * or level, and reports the outcome to registered listeners on the UI thread. Each public check
 * first cancels any earlier check through reset, then runs doCheck on the background executor.
 * doCheck registers a DataManager listener, starts loading and tests availability at once; if data
 * is missing it schedules one recheck after the timeout. Meanwhile the listener rechecks whenever
 * matching data finishes processing. The active flag and the single stored listener are shared
 * state, and the listener is guarded by dataManagerListenerLock.
 */
package com.brabevel.core.map.widget

import com.brabevel.BackgroundWorker
import com.brabevel.VenueFilter
import com.brabevel.VenueMatcher
import com.brabevel.advertiseWith
import com.brabevel.core.dataaccess.models.DataType
import com.brabevel.core.management.DataManager
import com.brabevel.core.management.MapManager
import com.brabevel.core.management.PoiManager
import com.brabevel.core.management.models.ErrorMessage
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import com.brabevel.runOnBackground
import com.brabevel.runOnBackgroundDelayed
import com.brabevel.runOnUiThread
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Availability of graph data is decided by graphManager.accepts and of wall data by
 * wallManager.accepts; timeoutInSeconds sets the delay before the single recheck.
 */
class MapWidgetDataLoadHandler(
    private val dataManager: DataManager,
    private val mapManager: MapManager,
    private val poiManager: PoiManager,
    private val graphManager: VenueMatcher,
    private val wallManager: VenueFilter,
    private val timeoutInSeconds: Long = DATA_LOAD_TIMEOUT_IN_SECONDS

): PTRAdvertiserImpl<MapWidgetDataLoadHandler.Listener>() {

    /**
     * Runs doCheck and the delayed recheck, is stopped by reset, and is handed to runOnUiThread
     * for every listener callback.
     */
    val executor = BackgroundWorker(this::class.java.toString())

    /**
     * Holds the listener most recently built by getDataManagerListener so that reset and the
     * result paths can unregister it; read and written only under dataManagerListenerLock.
     */
    private var dataManagerListener: DataManager.Listener? = null

    /**
     * Set when doCheck starts; reset acts only when it switches this from true to false, so a
     * second reset in a row does nothing.
     */
    private val isDataCheckActive = AtomicBoolean(false)

    private val dataManagerListenerLock = Object()

    @Synchronized
    fun check(venue: Venue) {
        // Cancels any check in progress so that a new selection replaces the old one.
        reset()
        runOnBackground(executor) {
            doCheck(DataStateSelection(venue))
        }
    }

    @Synchronized
    fun check(facility: Facility) {
        // Same flow as the venue overload; only the map check differs, using the facility's tiles.
        reset()
        runOnBackground(executor) {
            doCheck(DataStateSelection(facility))
        }
    }

    @Synchronized
    fun check(level: Level) {
        // Same flow again; the map check uses this level's index.
        reset()
        runOnBackground(executor) {
            doCheck(DataStateSelection(level))
        }
    }

    @Synchronized
    fun isDataCheckActive(): Boolean = isDataCheckActive.get()

    @Synchronized
    private fun reset() {
        // The atomic swap makes stopping the executor and removing the listener happen once per
        // active check.
        if (isDataCheckActive.compareAndSet(true, false)) {
            executor.stop()

            // Takes the lock so removal cannot interleave with getDataManagerListener replacing
            // the field.
            synchronized(dataManagerListenerLock) {
                dataManagerListener?.let {
                    dataManager.removeListener(it)
                    dataManagerListener = null
                }
            }
        }
    }

    private fun doCheck(selection: DataStateSelection) {
        isDataCheckActive.set(true)
        dataManager.addListener(getDataManagerListener(selection))
        // Loading is requested only after the listener is registered, so end-of-processing events
        // from this load reach it.
        dataManager.loadDataForVenue(selection.venue)

        // If data is already present, success is reported immediately. Otherwise the task runs
        // once after timeoutInSeconds (10 s by default, which is 10000 ms) and reports either
        // success or a timeout. The listener may report success earlier.
        var result = checkIsDataAvailableForSelection(selection)
        if (result) {
            advertiseDataLoadSuccess(selection)
        } else {
            runOnBackgroundDelayed(executor, TimeUnit.SECONDS.toMillis(timeoutInSeconds)) {
                result = checkIsDataAvailableForSelection(selection)
                if (result) {
                    advertiseDataLoadSuccess(selection)
                } else {
                    advertiseDataLoadTimedOut(selection)
                }
            }
        }
    }

    /**
     * Builds a listener bound to this selection and stores it in the field, replacing any previous
     * value. Only the two end-processing callbacks act; the other callbacks are empty.
     */
    private fun getDataManagerListener(selection: DataStateSelection): DataManager.Listener {
        synchronized(dataManagerListenerLock) {
            val listener = object: DataManager.Listener {
                override fun onDataManagerReadyForVenue(venue: Venue) {
                }

                override fun onDataManagerBeginProcessingDataForVenue(venue: Venue, type: DataType?, isOnline: Boolean) {
                }

                override fun onDataManagerEndProcessingDataForVenue(
                    venue: Venue,
                    dataType: DataType,
                    isOnline: Boolean,
                    isSuccessful: Boolean,
                    errors: MutableList<ErrorMessage>?
                ) {
                    Plog.v("Data Type updated for venue = |$venue|, DataType = $dataType, isSuccessful = $isSuccessful ")

                    // Events for other venues are ignored, as decided by the selection's
                    // checkMatches.
                    if (!selection.checkMatches(venue)) {
                        Plog.v("Processed data for venue does not match the selection. " +
                                "Selection = |$selection|, Venue = |$venue|. DataType = $dataType")
                        return
                    }

                    when(dataType) {
                        // Only these three types can complete availability here; map tiles arrive
                        // through the map-update callback below.
                        DataType.Poi, DataType.Graph, DataType.Walls -> {
                            if (isSuccessful) {
                                if (checkIsDataAvailableForSelection(selection)) {
                                    advertiseDataLoadSuccess(selection)
                                }
                            } else {
                                // An offline failure is only logged, so the check keeps waiting
                                // for online data, further events or the timeout.
                                if (isOnline) {
                                    notifyDataManagementFailed(dataType, selection)
                                } else {
                                    Plog.w("Offline data management failed for data type $dataType, selection = $selection. " +
                                            "Won't trigger data management failed until online data")
                                }
                            }
                        }

                        else -> {
                            Plog.v("DataType processed = $dataType, isSuccessful = $isSuccessful, isOnline = $isOnline")
                        }
                    }
                }

                override fun onDataManagerCompleteAllForVenue(
                    venue: Venue,
                    isOnline: Boolean,
                    isSuccessful: Boolean,
                    errors: MutableList<ErrorMessage>?
                ) {
                }

                override fun onDataManagerStartDataManagementForVenue(venue: Venue, isOnline: Boolean) {
                }

                override fun onDataManagerBeginProcessingMapUpdateForVenue(venue: Venue, facility: Facility, level: Level, type: DataType?, isOnline: Boolean) {
                }

                override fun onDataManagerEndProcessingMapUpdateForVenue(
                    venue: Venue,
                    facility: Facility,
                    level: Level,
                    type: DataType?,
                    isOnline: Boolean,
                    isSuccessful: Boolean,
                    errors: MutableList<ErrorMessage>?
                ) {
                    // Map updates for levels outside the selection are ignored.
                    if (!selection.checkMatches(level)) {
                        Plog.v("Updated map for level does not match the selection. Selection = |$selection|, Level = |$level|")
                        return
                    }

                    if (isSuccessful) {
                        if (checkIsDataAvailableForSelection(selection)) {
                            advertiseDataLoadSuccess(selection)
                        }
                    } else {
                        // A failed map update is reported as DataType.Maps, whether or not the
                        // update was online.
                        notifyDataManagementFailed(DataType.Maps, selection)
                    }
                }
            }

            dataManagerListener = listener
            return listener
        }
    }

    /**
     * Unregisters the listener, sends each advertised listener the selection, its level (which may
     * be null) and the single failed type, then resets.
     */
    private fun notifyDataManagementFailed(dataType: DataType, selection: DataStateSelection) {
        Plog.e("Data Management failed for type = |$dataType|")
        synchronized(dataManagerListenerLock) {
            dataManager.removeListener(dataManagerListener)
        }

        advertiseWith(this) {
            listener -> runOnUiThread(executor) {
                listener.onError(selection, selection.level, listOf(dataType))
            }
        }

        reset()
    }

    /**
     * Reports a level chosen in order: the selected level, else the facility's first level, else
     * the venue's first facility's first level. For example, selecting a facility with levels [L0,
     * L1] gives onSuccess(L0).
     */
    private fun advertiseDataLoadSuccess(selection: DataStateSelection) {
        Plog.i("All data types to display map is available.")

        synchronized(dataManagerListenerLock) {
            dataManagerListener?.let {
                dataManager.removeListener(it)
            }
        }

        advertiseWith(this) {
            listener -> runOnUiThread(executor) {
                selection.level?.let {
                    listener.onSuccess(it)
                } ?: selection.facility?.let {
                    // Expects the facility to have at least one level; levels[0] throws otherwise.
                    listener.onSuccess(it.levels[0])
                } ?: run {
                    listener.onSuccess(selection.venue.facilities.first().levels.first())
                }
            }
        }
        reset()
    }

    /**
     * Always reports the venue's first facility's first level, whatever was selected. Unlike the
     * success path, it leaves the listener registered and does not call reset.
     */
    private fun advertiseDataLoadTimedOut(selection: DataStateSelection) {
        Plog.w("Data load timed out. Still loading after $timeoutInSeconds seconds")
        advertiseWith(this) { listener ->
            runOnUiThread(executor) {
                listener.onTimeOut(selection.venue.facilities[0].levels[0])
            }
        }
    }

    /**
     * All four kinds of data must be present. The checks run in order and stop at the first one
     * missing, so later managers are neither queried nor logged.
     */
    private fun checkIsDataAvailableForSelection(selection: DataStateSelection): Boolean {
        if (!checkHasMapData(selection)) {
            return false
        } else if (!checkHasPoiData(selection)) {
            return false
        } else if (!checkHasGraphData(selection)) {
            return false
        } else if (!checkHasWallData(selection)) {
            return false
        }

        return true
    }

    /**
     * With no facility selected, asks whether the venue has any map content (second argument
     * true). Otherwise it checks for tiles at a level index of the facility.
     */
    private fun checkHasMapData(selection: DataStateSelection): Boolean {
        val facility = selection.facility
        val level = selection.level
        val result =
        if (facility == null) {
            mapManager.hasContentForVenue(selection.venue, true)
        } else if (level == null) {
            // No level selected: look at the facility's first level
            mapManager.hasTiles(facility.internalIdentifier, facility.levels.first().index)
        } else {
            mapManager.hasTiles(facility.internalIdentifier, level.index)
        }

        Plog.v("Map availability for selection |$selection| is $result")
        return result
    }

    private fun checkHasPoiData(selection: DataStateSelection): Boolean {
        val result = poiManager.hasContentForVenue(selection.venue)
        Plog.v("Poi availability for selection |$selection| is $result")
        return result
    }

    private fun checkHasGraphData(selection: DataStateSelection): Boolean {
        // Only the venue is considered here; the selected facility and level play no part.
        val result = graphManager.accepts(selection.venue)
        Plog.v("Graph availability for selection |$selection| is $result")
        return result
    }

    private fun checkHasWallData(selection: DataStateSelection): Boolean {
        val result = wallManager.accepts(selection.venue)
        Plog.v("Wall availability for selection |$selection| is $result")
        return result
    }

    /**
     * Each callback is posted through runOnUiThread with the handler's executor.
     */
    interface Listener {
        fun onSuccess(level: Level)
        fun onError(selection: DataStateSelection, level: Level?, failedDataTypes: List<DataType>)
        fun onTimeOut(level: Level)
    }

    companion object {
        /**
         * Default for timeoutInSeconds: one recheck 10 seconds after the first check.
         */
        private const val DATA_LOAD_TIMEOUT_IN_SECONDS = 10L
    }
}
