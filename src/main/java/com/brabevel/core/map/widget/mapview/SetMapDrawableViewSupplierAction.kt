/*
 * Action that swaps the supplier of drawable views and then reruns the POI clash resolver, in that
 * order, inside one block given to runOnUiThread with the fragment's executor.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.widget.drawable.MapDrawableViewSupplier
import com.brabevel.runOnUiThread

internal class SetMapDrawableViewSupplierAction(private val fragment: PTRMapFragment,
                                                private val mapDrawableViewSupplier: MapDrawableViewSupplier) : () -> Unit {
    override fun invoke() {
        runOnUiThread(fragment.executor) {
            fragment.mapDrawableHandler?.setMapDrawableViewSupplier(mapDrawableViewSupplier)
            fragment.poiViewClashResolver?.resolve()
        }
    }
}
