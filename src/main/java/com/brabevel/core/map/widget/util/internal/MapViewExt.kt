/*
 * Shows the map tracking-mode button and hides the AR button on a map fragment.
 */
package com.brabevel.core.map.widget.util.internal

import com.brabevel.core.map.widget.mapview.PTRMapFragment

internal fun PTRMapFragment.showMapViewComponents() {
    mapTrackingModeButton.show()
    hideARButton()
}
