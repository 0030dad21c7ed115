/*
 * Enumerates the kinds of path node, each with an integer code. valueOf(Int) looks a code up: 4
 * gives Escalator, -1 gives Unknown, and an unlisted code such as 19 gives null.
 */
package com.brabevel.core.pathfinding.model

@Suppress("MagicNumber")
enum class NodeType(val type: Int) {
    Unknown(-1),
    Regular(0),
    Rotation(1),
    Turn(2),
    Lift(3),
    Escalator(4),
    Travelator(5),
    AngularStairs(6),
    RotationalStairs(7),
    ServiceLift(8),
    SkewedLift(9),
    SecurityControl(10),
    BorderControl(11),
    Ramp(12),
    Steps(13),
    ServiceStairs(14),
    Train(15),
    Shuttle(16),
    Metro(17),
    Bridge(18);

    companion object {
        private var map = NodeType.values().associateBy(NodeType::type)

        @JvmStatic
        public fun valueOf(nodeType: Int): NodeType? = map[nodeType]
    }
}
