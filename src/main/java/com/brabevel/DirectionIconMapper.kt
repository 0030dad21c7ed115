package com.brabevel

import com.brabevel.core.R
import com.brabevel.core.pathfinding.model.PathDirectionType
import com.brabevel.core.pathfinding.model.PathDirectionType.*

object DirectionIconMapper {
    @JvmStatic
    fun resolveDirectionIcon(directionType: PathDirectionType): Int {
        // Direction types without their own icon fall back to the walking icon.
        return when (directionType) {
            TurnLeft -> R.drawable.ic_left_turn
            TurnRight -> R.drawable.ic_turn_right
            RotateBack -> R.drawable.ic_u_turn
            RotateLeft -> R.drawable.ic_rotate_left
            RotateRight -> R.drawable.ic_rotate_to_right
            TurnSlightlyLeft -> R.drawable.ic_slight_left
            TurnSlightlyRight -> R.drawable.ic_slight_right
            else -> R.drawable.walk
        }
    }
}
