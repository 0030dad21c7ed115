/*
 * Contract for the drawables a map shows on a given level, which may include null entries.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.management.models.Level
import com.brabevel.core.map.ui.MapDrawable

interface MapDrawableSupplier {
    fun getListOfDrawablesForLevel(level: Level): List<MapDrawable?>
}
