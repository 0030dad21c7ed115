/*
 * Adds per-device tracking start, stop and distance events, keyed by device ID, to the interaction
 * listener.
 */
package com.brabevel.core.interaction

interface InteractionManagerDebugListener: InteractionManager.Listener {
    fun onInteractionManagerUpdatedDistanceToDevice(deviceId: String, distance: Double)
    fun onInteractionManagerStartedTrackingDevice(deviceId: String)
    fun onInteractionManagerStoppedTrackingDevice(deviceId: String)
}
