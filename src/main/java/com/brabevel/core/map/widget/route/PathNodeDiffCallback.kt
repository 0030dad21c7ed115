/*
 * Tells DiffUtil how to compare route step nodes. A pair counts as the same item only when their
 * contents match.
 */
package com.brabevel.core.map.widget.route

import androidx.recyclerview.widget.DiffUtil

class PathNodeDiffCallback : DiffUtil.ItemCallback<RouteStepNode>() {

    /**
     * Because identity equals content equality, a changed step is reported as a removal plus an
     * insertion rather than an update in place.
     */
    override fun areItemsTheSame(oldItem: RouteStepNode, newItem: RouteStepNode): Boolean = areContentsTheSame(oldItem, newItem)

    override fun areContentsTheSame(oldItem: RouteStepNode, newItem: RouteStepNode): Boolean {
        // Nodes of different subclasses are never equal. PathNodes compare only by pathDirection
        // and ignore estimatedDuration, while DistanceNodes compare by distance.
        return when (oldItem) {
            is RouteStepNode.PathNode -> {
                if (newItem is RouteStepNode.DistanceNode) {
                    false
                } else {
                    oldItem.pathDirection == (newItem as RouteStepNode.PathNode).pathDirection
                }
            }
            is RouteStepNode.DistanceNode -> {
                if (newItem is RouteStepNode.PathNode) {
                    false
                } else {
                    oldItem.distanceInMeters == (newItem as RouteStepNode.DistanceNode).distanceInMeters
                }
            }
        }
    }

}
