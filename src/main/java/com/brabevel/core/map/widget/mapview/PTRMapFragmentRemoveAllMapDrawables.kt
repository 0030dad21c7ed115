/*
 * Clears every drawable from the fragment's map in a runOnUiThread block, and nothing happens if
 * mapDrawableHandler is null when it runs.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.runOnUiThread

internal class PTRMapFragmentRemoveAllMapDrawables @JvmOverloads constructor(
    private val fragment: PTRMapFragment
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                mapDrawableHandler?.removeAllDrawables()
            }
        }

}
