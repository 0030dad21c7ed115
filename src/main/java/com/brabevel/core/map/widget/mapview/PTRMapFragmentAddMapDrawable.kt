/*
 * Adds one drawable to the map through a block that runOnUiThread runs with the fragment's
 * executor.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class PTRMapFragmentAddMapDrawable @JvmOverloads constructor(
    private val fragment: PTRMapFragment,
    private val mapDrawable: MapDrawable
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                // If the handler is null when the block runs, the add is skipped silently.
                mapDrawableHandler?.addMapDrawable(mapDrawable)
            }
        }

}
