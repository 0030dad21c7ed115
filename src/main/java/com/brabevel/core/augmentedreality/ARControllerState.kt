/*
 * Maps the integer controller state to Stopped or Started; getStateFromOrdinal accepts only 0 or 1
 * and throws IllegalArgumentException for any other value.
 */
package com.brabevel.core.augmentedreality

enum class ARControllerState(val state: Int) {
    Stopped(0),
    Started(1);

    companion object {
        @JvmStatic
        fun getStateFromOrdinal(ordinal: Int): ARControllerState {
            return when (ordinal) {
                0 -> Stopped
                1 -> Started
                else -> throw IllegalArgumentException("Undefined ${ARControllerState::class.java} ordinal. Given ordinal = $ordinal")
            }
        }
    }
}
