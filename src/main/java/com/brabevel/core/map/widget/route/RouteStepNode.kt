/*
 * Items of the route step list: either a path direction with its estimated duration, or a distance
 * in meters.
 */
package com.brabevel.core.map.widget.route

import com.brabevel.core.pathfinding.model.PathDirection

sealed class RouteStepNode {

    data class PathNode(
        val pathDirection: PathDirection,
        val estimatedDuration: Int
    ) : RouteStepNode()

    data class DistanceNode(
        val distanceInMeters: Int
    ) : RouteStepNode()
}
