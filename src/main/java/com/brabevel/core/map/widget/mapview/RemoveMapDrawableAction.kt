/*
 * Invoking this action removes one drawable from the map by passing the removal to runOnUiThread
 * with the fragment's executor; with no drawable handler, nothing is removed.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class RemoveMapDrawableAction(private val fragment: PTRMapFragment,
                                       private val mapDrawable: MapDrawable) : () -> Unit {
    override fun invoke() {
        runOnUiThread(fragment.executor) {
            fragment.mapDrawableHandler?.removeMapDrawable(mapDrawable)
        }
    }
}
