/*
 * Removes many drawables in one action: a single block given to runOnUiThread with the fragment's
 * executor removes each one, and an empty collection or a missing handler changes nothing.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class RemoveMapDrawablesAction(private val fragment: PTRMapFragment,
                                        private val mapDrawables: Collection<MapDrawable>) : () -> Unit {
    override fun invoke() {
        runOnUiThread(fragment.executor) {
            mapDrawables.forEach { mapDrawable ->
                fragment.mapDrawableHandler?.removeMapDrawable(mapDrawable)
            }
        }
    }
}
