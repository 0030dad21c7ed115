/*
 * Adds a collection of drawables, in iteration order, inside a single runOnUiThread block on the
 * fragment's executor.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class PTRMapFragmentAddMapDrawables @JvmOverloads constructor(
    private val fragment: PTRMapFragment,
    private val mapDrawables: Collection<MapDrawable>
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                for (mapDrawable in mapDrawables) {
                    // The handler is read again on each pass, and an empty collection adds
                    // nothing.
                    mapDrawableHandler?.addMapDrawable(mapDrawable)
                }
            }
        }

}
