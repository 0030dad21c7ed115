/*
 * Closed set of path events sent to PathUpdateListener; because it is sealed, a when over it can
 * cover every case without an else.
 */
package com.brabevel.core.map.widget.path

import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.positioning.model.Location

sealed class PathUpdate {
    data class PathUpdated(val path: Path): PathUpdate()
    object PathAborted: PathUpdate()
    data class PathFailed(val failureMessage: String): PathUpdate()
    data class DestinationReached(val poi: Location?): PathUpdate()
    data class PathSessionStarted(val session: PathSession): PathUpdate()
}
