/*
 * Positioning: it exposes the current and the last valid calculated location and the service
 * state, any of which may be null. Listeners are told of new locations, detected level changes, a
 * position fading or being lost, and service state changes.
 */
package com.brabevel.core.management

import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.management.models.Level
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.PositioningTypes

/**
 * The user's calculated position and the state of the positioning service.
 */
interface PositionManager : Advertiser<PositionManager.Listener> {
    val currentCalculatedLocation: CalculatedLocation?

    val lastValidCalculatedLocation: CalculatedLocation?

    val state: PositioningTypes.PositioningServiceState?

    interface Listener : PTRListener {
        fun onPositionManagerCalculatedLocation(location: CalculatedLocation)

        fun onPositionManagerDetectedPositionLevelChange(detectedLevel: Level)

        fun onPositionManagerPositionIsFading()

        fun onPositionManagerPositionIsLost()

        fun onPositionManagerPositioningServiceStateChangedTo(state: PositioningTypes.PositioningServiceState)
    }
}
