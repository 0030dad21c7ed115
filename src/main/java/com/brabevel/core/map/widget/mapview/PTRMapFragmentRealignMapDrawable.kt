/*
 * Re-applies a drawable to its existing view with doRefreshMapDrawable, inside a runOnUiThread
 * block on the fragment's executor, and logs when there is no view.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.coalesce
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.runOnUiThread

internal class PTRMapFragmentRealignMapDrawable @JvmOverloads constructor(
    private val fragment: PTRMapFragment,
    private val mapDrawable: MapDrawable
) : () -> Unit {

    override fun invoke() =
        fragment.run {
            // A null handler ends the chain the same way as a missing identifier, so in both cases
            // coalesce receives null.
            runOnUiThread(executor) {
                // Logs a warning when no view exists yet for the drawable
                (mapDrawableHandler
                    ?.mapDrawableMap
                    ?.get(mapDrawable.identifier)
                    ?.let { mapDrawableView ->
                        mapDrawableHandler?.doRefreshMapDrawable(
                            mapDrawable,
                            mapDrawableView
                        )
                    }).coalesce {
                    // The identifier is logged to show which drawable had no view.
                    Plog.w("No existing view found for mapDrawable with identifier ${mapDrawable.identifier}")
                }
            }
        }

}
