/*
 * Passes locations calculated by the shared position manager on to its own listeners. It registers
 * with the manager only while at least one listener is attached: the first addListener subscribes,
 * and the removeListener that empties the list unsubscribes. All other position-manager events are
 * ignored.
 */
package com.brabevel.core.map.widget.location

import com.brabevel.advertiseWith
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.PositionManager
import com.brabevel.core.management.models.Level
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.PositioningTypes
import com.brabevel.core.util.PTRAdvertiserImpl

open class DefaultLocationSupplier: PTRAdvertiserImpl<LocationSupplier.Listener>(),
        PositionManager.Listener, LocationSupplier {

    /**
     * Looked up again on every call. It is null when no shared instance exists, and then
     * subscribing or unsubscribing is skipped.
     */
    private fun getPositionManager(): PositionManager? {
        return Pointr.getPointr()?.positionManager
    }

    override fun addListener(listener: LocationSupplier.Listener) {
        // Checked before super.addListener, so the subscription happens only when the list goes
        // from empty to non-empty. If the manager was null at that moment, later adds do not try
        // again.
        if (listeners.isEmpty()) {
            getPositionManager()?.addListener(this)
        }

        super.addListener(listener)
    }

    override fun removeListener(listener: LocationSupplier.Listener) {
        super.removeListener(listener)

        // Checked after super.removeListener, so only the removal of the last listener
        // unsubscribes.
        if (listeners.isEmpty()) {
            getPositionManager()?.removeListener(this)
        }
    }

    override fun onPositionManagerPositioningServiceStateChangedTo(state: PositioningTypes.PositioningServiceState) {}

    override fun onPositionManagerPositionIsFading() {}

    override fun onPositionManagerPositionIsLost() {}

    override fun onPositionManagerDetectedPositionLevelChange(level: Level) {}

    override fun onPositionManagerCalculatedLocation(calculatedLocation: CalculatedLocation) {

        // Forwards the location, unchanged, to this object's listeners through advertiseWith.
        advertiseWith(this) { advertiser ->
            advertiser.onLocationCalculated(calculatedLocation)
        }
    }
}
