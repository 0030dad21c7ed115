/*
 * Refreshes each drawable of a collection, in iteration order, inside one runOnUiThread block.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class PTRMapFragmentRefreshMapDrawables @JvmOverloads constructor(
    private val fragment: PTRMapFragment,
    private val mapDrawablesToRefresh: Collection<MapDrawable>
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                // The collection is read when the block runs, not when this object is built, and
                // an empty one makes no calls.
                for (mapDrawableToRefresh in mapDrawablesToRefresh) {
                    mapDrawableHandler?.refreshMapDrawable(mapDrawableToRefresh)
                }
            }
        }

}
