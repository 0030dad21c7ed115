/*
 * A single-method interface, so a Kotlin lambda can serve as a listener for state updates.
 */
package com.brabevel.core.management.interfaces

import com.brabevel.core.management.Pointr

/**
 * Hears every change of the SDK's lifecycle state.
 */
fun interface PointrListener {
    fun onStateUpdated(state: Pointr.State)
}
