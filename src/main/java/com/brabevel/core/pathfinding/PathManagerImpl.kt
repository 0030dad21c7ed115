/*
 * Implements PathManager as a thin Kotlin front for a native path manager reached through a
 * CppSharedPtr handle. Each public method forwards to a private external function and passes the
 * handle first. Only the session starters and the mode setter add Kotlin logic: the starters
 * reject empty destination lists, and the setter translates the mode enum to an integer. The
 * companion loads the native library when the class is initialised, before any external call can
 * run.
 */
package com.brabevel.core.pathfinding

import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.util.CppSharedPtr

internal class PathManagerImpl(
    private val cppPathManager: CppSharedPtr
) : PathManager {

    /**
     * Delegates to the list overload with the container's poiList, so an empty container also
     * yields null.
     */
    override fun startPathSession(destination: PoiContainer): PathSession? =
        startPathSession(destination.poiList)

    override fun startPathSession(destinations: List<Location>): PathSession? {
        if (destinations.isEmpty()) {
            Plog.w("Please provide a non destination list to start PathSession")
            return null
        }
        return startPathSession0(cppPathManager, destinations)
    }

    /**
     * Converts the enum to the integer the native side receives: EASY gives 1, ACCESSIBLE gives 2,
     * and any other mode gives 0.
     */
    override fun setCurrentMode(newMode: PathFindingMode) {
        val mode = when (newMode) {
            PathFindingMode.EASY -> 1
            PathFindingMode.ACCESSIBLE -> 2
            else -> 0
        }
        setCurrentMode0(cppPathManager, mode)
    }

    /**
     * Unlike the session starters, the path calculations do no empty check and return whatever the
     * native call produces.
     */
    @Suppress("LoggingAndDebugInfoInspection")
    override fun calculatePath(source: Location, destinations: List<Location>): Path = calculatePath0(cppPathManager, source, destinations)

    @Suppress("LoggingAndDebugInfoInspection")
    override fun calculatePath(destinations: List<Location>): Path = calculatePathWithoutSource0(cppPathManager, destinations)

    @Suppress("LoggingAndDebugInfoInspection")
    override fun getApproximateDistance(first: Location, second: Location): Float = getApproximateDistance0(cppPathManager, first, second)

    private external fun setCurrentMode0(ptrPathManager: CppSharedPtr, mode: Int)
    private external fun startPathSession0(ptrPathManager: CppSharedPtr, destinations: List<Location>): PathSession?
    private external fun calculatePath0(ptrPathManager: CppSharedPtr, source: Location, destinations: List<Location>): Path
    private external fun calculatePathWithoutSource0(ptrPathManager: CppSharedPtr, destinations: List<Location>): Path
    private external fun getApproximateDistance0(ptrPathManager: CppSharedPtr, first: Location, second: Location): Float

    companion object {
        init {
            System.loadLibrary("multiplatform")
        }
    }
}
