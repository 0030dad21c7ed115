/*
 * Contract for a source of calculated locations, whose listener callback does nothing by default.
 */
package com.brabevel.core.map.widget.location

import com.brabevel.core.positioning.model.CalculatedLocation

interface LocationSupplier {
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    interface Listener {
        fun onLocationCalculated(calculatedLocation: CalculatedLocation?) {}
    }
}
