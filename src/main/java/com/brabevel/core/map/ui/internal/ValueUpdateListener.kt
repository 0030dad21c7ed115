package com.brabevel.core.map.ui.internal

/**
 * A class to use for sending an updated value
 */
fun interface ValueUpdateListener {
    /**
     * The function to process *updated* values
     */
    fun onUpdate(updated: Float)
}
