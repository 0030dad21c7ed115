/*
 * Rebuilds the map's POI drawables for one level. A null level, or no POI container from the
 * manager, clears all drawables; otherwise one block given to runOnUiThread clears the map, adds
 * each POI of the level, and then refreshes clash resolution.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.coalesce
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.runOnUiThread
import java.util.Collections

internal class UpdateMapPoisAction(private val fragment: PTRMapFragment,
                                   private val level: Level?) : () -> Unit {
    override fun invoke() {
        if (level == null) {
            Plog.w("Level is null on call to updateMapForPois. Removing all map drawables!")
            runOnUiThread(fragment.executor) {
                fragment.mapDrawableHandler?.removeAllDrawables()
            }
            return
        }

        val result = fragment.poiManager?.getPois(level)?.let { poiContainer ->
            val pois = Collections.unmodifiableList(poiContainer.poiList)
            Plog.v("Available poi size for (level = ${fragment.mapDataHandler?.level} is ${pois.size}")
            runOnUiThread(fragment.executor) {
                fragment.mapDrawableHandler?.removeAllDrawables()
                // Each POI is cast to MapDrawable, and one that is not a MapDrawable throws a
                // ClassCastException.
                pois.forEach { fragment.mapDrawableHandler?.addMapDrawable(it as MapDrawable) }
                fragment.poiViewClashResolver?.resolveWithRefresh()
            }
        }
        // Without a POI container for the level, the map is cleared instead
        coalesce(result) {
            runOnUiThread(fragment.executor) {
                fragment.mapDrawableHandler?.removeAllDrawables()
            }
        }
    }
}
