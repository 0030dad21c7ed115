package com.brabevel.core.pathfinding.session

/**
 * State of the [PathSession]
 *
 * @see [PathSession]
 */
enum class PathSessionState(val state: Int) {
    /**
     * Initial state of a [PathSession]
     */
    Init(0),

    /**
     * Active state
     */
    Active(1),

    /**
     * Faded state
     */
    Faded(2),

    /**
     * The user has arrived at the destination.
     */
    Arrived(3),

    /**
     * The [PathSession] was aborted
     */
    Aborted(4),

    /**
     * The [PathSession] has failed
     */
    Failed(5);

    companion object {
        @JvmStatic
        fun getStateFromOrdinal(ordinal: Int): PathSessionState {
            // Ordinal 0 maps to Init; any unmapped value throws.
            return when (ordinal) {
                0 -> Init
                1 -> Active
                2 -> Faded
                3 -> Arrived
                4 -> Aborted
                5 -> Failed
                else -> { throw IllegalArgumentException("Undefined ${PathSessionState::class.java} ordinal. Given ordinal = $ordinal") }
            }
        }
    }
}
