/*
 * Action that installs a drawable event handler: invoke passes the assignment to runOnUiThread
 * with the fragment's executor, and nothing is set while the fragment has no drawable handler.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.map.widget.drawable.MapDrawableEventHandler
import com.brabevel.runOnUiThread

internal class SetMapDrawableEventHandlerAction(private val fragment: PTRMapFragment,
                                                private val mapDrawableEventHandler: MapDrawableEventHandler)
    : () -> Unit {
    override fun invoke() {
        runOnUiThread(fragment.executor) {
            fragment.mapDrawableHandler?.setMapDrawableEventHandler(mapDrawableEventHandler)
        }
    }
}
