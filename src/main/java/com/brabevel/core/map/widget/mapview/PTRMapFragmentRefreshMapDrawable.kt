/*
 * Refreshes one drawable through mapDrawableHandler inside a runOnUiThread block on the fragment's
 * executor, and unlike the realign path it looks up no view and logs nothing.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.runOnUiThread

internal class PTRMapFragmentRefreshMapDrawable @JvmOverloads constructor(
    private val fragment: PTRMapFragment,
    private val mapDrawableToRefresh: MapDrawable
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                mapDrawableHandler?.refreshMapDrawable(mapDrawableToRefresh)
            }
        }

}
