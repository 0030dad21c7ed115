/*
 * Gives each direction kind an integer code, which PathDirection writes when parcelling, and maps
 * a code back to its kind.
 */
package com.brabevel.core.pathfinding.model

enum class PathDirectionType(
    val type: Int
) {
    InvalidDirectionType(-1),
    TurnSlightlyLeft(0),
    TurnLeft(1),
    TurnSlightlyRight(2),
    TurnRight(3),
    RotateBack(4),
    RotateRight(5),
    RotateLeft(6),
    SameLevelPortal(7),
    UpwardPortal(8),
    DownwardPortal(9),
    InterFacilityPortal(10),
    Destination(11);

    companion object {
        private val map = PathDirectionType.values().associateBy(PathDirectionType::type)

        @JvmStatic
        fun valueOf(pathDirectionType: Int): PathDirectionType? {
            // A code with no entry, such as 12, gives null.
            return map[pathDirectionType]
        }
    }
}
