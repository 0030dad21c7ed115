/*
 * Refreshes every drawable in one runOnUiThread block, then queues POI clash resolution with
 * mapCanvas.post instead of resolving it inline.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.runOnUiThread

internal class PTRMapFragmentRefreshAllMapDrawables @JvmOverloads constructor(
    private val fragment: PTRMapFragment
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            runOnUiThread(executor) {
                mapDrawableHandler?.refreshAll()

                mapCanvas.post { poiViewClashResolver?.resolve() }
            }
        }

}
