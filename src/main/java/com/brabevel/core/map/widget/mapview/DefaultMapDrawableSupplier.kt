/*
 * Supplies a level's points of interest from the Pointr instance's POI manager as map drawables,
 * falling back to an empty list when nothing is available.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.orElse
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.ui.MapDrawable

class DefaultMapDrawableSupplier : MapDrawableSupplier {

    override fun getListOfDrawablesForLevel(level: Level): List<MapDrawable?> {
        // Null when no Pointr instance exists; a missing manager or POI set gives an empty list
        // instead.
        val poiList = Pointr.getPointr()?.let { pointr ->
            pointr.poiManager?.getPois(level)?.poiList ?: emptyList()
        }
        return poiList.orElse { emptyList<Poi>() }
    }
}
