/*
 * Highlights a drawable that already has a view, can scroll the canvas to it, updates POI clash
 * resolution and notifies the tracking-mode handler.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.PoiView
import com.brabevel.runOnUiThread

internal class PTRMapFragmentHighlightMapDrawable @JvmOverloads constructor(
    private val fragment: PTRMapFragment,
    private val mapDrawable: MapDrawable,
    private val shouldScroll: Boolean
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                val view = mapDrawableHandler?.mapDrawableMap?.get(mapDrawable.identifier)

                // If the handler is null or no view is stored under the identifier, the call does
                // nothing, and the tracking-mode handler is not notified.
                if (view != null) {
                    mapDrawableHandler?.highlightMapDrawable(mapDrawable)

                    if (shouldScroll) mapCanvas.scrollTo(mapDrawable.x, mapDrawable.y, true, false)

                    when {
                        // selectedPoi is set only when the view is a PoiView and the drawable is a
                        // Poi, and any other pair skips clash handling.
                        view is PoiView && mapDrawable is Poi -> {
                            poiViewClashResolver?.selectedPoi = mapDrawable

                            mapCanvas.post { poiViewClashResolver?.resolve() }
                        }
                    }

                    mapTrackingModeHandler?.handlePoiHighlighted()
                }
            }
        }

}
