package com.brabevel.core.pathfinding.session

import com.brabevel.core.pathfinding.model.Path

/**
 * Listener for [PathSession] updates and callbacks
 *
 * @see [PathSession]
 */
interface PathSessionListener {
    /**
     * Listener function which is called on [PathSessionState] updates
     * @param pathSession the [PathSession] that is being updated
     * @param sessionState the newly updated [PathSessionState]
     * @see [PathSessionState]
     */
    fun onPathSessionUpdatedState(pathSession: PathSession, sessionState: PathSessionState) {}

    /**
     * Listener function which is called whenever a path is calculated
     * @param pathSession the [PathSession] that is being updated
     * @param calculatedPath the calculated [Path] of the [PathSession]
     * @see [PathSession]
     * @see [Path]
     */
    fun onPathSessionCalculatedPath(pathSession: PathSession, calculatedPath: Path) {}
}
