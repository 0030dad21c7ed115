package com.brabevel.core.pathfinding

import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.positioning.model.Location

/**
 * The whole API is suppressed as unused because it is public surface for SDK users rather than
 * something called inside this module.
 */
@Suppress("unused")
interface PathManager {

    /**
     * Sets the current path finding mode, e.g. **EASY** or **ACCESSIBLE**.
     *
     * @param newMode The new current mode.
     */
    fun setCurrentMode(newMode: PathFindingMode)

    /**
     * Starts a path session to the requested destination.
     *
     * @param destination The [PoiContainer] which contains the destination points.
     * @see PathSession
     * @return A [PathSession] object, or null if there are no destinations.
     */
    fun startPathSession(destination: PoiContainer): PathSession?

    /**
     * Starts a path session to the requested destinations.
     *
     * @param destinations The final destinations of the path as a list of [Location] objects.
     * @see PathSession
     * @return A [PathSession] object, or null if the list is empty.
     */
    fun startPathSession(destinations: List<Location>): PathSession?

    /**
     * Calculates a path from the requested source point to the requested destination locations.
     *
     * @param source The path source.
     * @param destinations The final destinations of the path as a list of [Location] objects.
     * @see Path
     * @return A [Path] object, which is the requested path.
     */
    fun calculatePath(source: Location, destinations: List<Location>): Path

    /**
     * Calculates a path to the requested destination points.
     *
     * @param destinations The final destinations of the path as a list of [Location] objects.
     * @see Path
     * @return A [Path] object, which is the requested path.
     */
    fun calculatePath(destinations: List<Location>): Path

    /**
     * Calculates the approximate distance between two locations.
     *
     * @param first The first location used in the calculation.
     * @param second The second location used in the calculation.
     * @return The approximate distance between the first point and the second point.
     */
    fun getApproximateDistance(first: Location, second: Location): Float
}
