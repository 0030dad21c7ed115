/*
 * Lists five reasons attached to a tracking state, each holding a state value equal to its
 * declaration position; getStateFromOrdinal maps 0 through 4 back to a constant.
 */
package com.brabevel.core.augmentedreality.model

enum class ARTrackingStateReason(val state: Int) {
    None(0),
    Initializing(1),
    ExcessiveMotion(2),
    InsufficientFeatures(3),
    Relocalizing(4);

    companion object {
        @JvmStatic
        fun getStateFromOrdinal(ordinal: Int): ARTrackingStateReason {
            // Values outside 0..4, negatives included, raise IllegalArgumentException instead of
            // falling back to None.
            return when (ordinal) {
                0 -> None
                1 -> Initializing
                2 -> ExcessiveMotion
                3 -> InsufficientFeatures
                4 -> Relocalizing
                else -> throw IllegalArgumentException("Undefined ${ARTrackingStateReason::class.java} ordinal. Given ordinal = $ordinal")
            }
        }
    }

}
