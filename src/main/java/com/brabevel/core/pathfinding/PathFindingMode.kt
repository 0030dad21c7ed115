/*
 * Names the two kinds of route a path search can be asked for.
 */
package com.brabevel.core.pathfinding

/**
 * How paths are found: the easiest way, or one usable without stairs.
 */
enum class PathFindingMode {
    EASY,
    ACCESSIBLE
}
