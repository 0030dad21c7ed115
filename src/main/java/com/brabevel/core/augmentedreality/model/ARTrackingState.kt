/*
 * Names three tracking levels whose state value equals their ordinal; getStateFromOrdinal turns 0,
 * 1 or 2 back into a constant and throws on anything else.
 */
package com.brabevel.core.augmentedreality.model

enum class ARTrackingState(val state: Int) {
    NotAvailable(0),
    Limited(1),
    Normal(2);

    companion object {
        @JvmStatic
        fun getStateFromOrdinal(ordinal: Int): ARTrackingState {
            return when (ordinal) {
                0 -> NotAvailable
                1 -> Limited
                2 -> Normal
                else -> throw IllegalArgumentException("Undefined ${ARTrackingState::class.java} ordinal. Given ordinal = $ordinal")
            }
        }
    }
}
