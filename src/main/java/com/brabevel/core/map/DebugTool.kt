/*
 * Enumerates five kinds of debug tool, from Joystick to Clones.
 */
package com.brabevel.core.map

enum class DebugTool {
    Joystick,
    Beacons,
    Walls,
    Nodes,
    Clones
}
