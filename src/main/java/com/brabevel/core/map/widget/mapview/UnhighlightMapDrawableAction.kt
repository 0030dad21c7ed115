/*
 * Action that removes a drawable's highlight through runOnUiThread; for a Poi it also clears the
 * resolver's selected POI and then resolves clashes again.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class UnhighlightMapDrawableAction(private val fragment: PTRMapFragment,
                                            private val mapDrawable: MapDrawable) : () -> Unit {
    override fun invoke() {
        runOnUiThread(fragment.executor) {
            fragment.mapDrawableHandler?.unhighlightMapDrawable(mapDrawable)

            if (mapDrawable is Poi) {
                fragment.poiViewClashResolver?.setSelectedPoi(null)

                // Resolving goes through the canvas's post instead of being called inline, after
                // the selection is cleared.
                fragment.mapCanvas.post {
                    fragment.poiViewClashResolver?.resolve()
                }
            }
        }
    }
}
