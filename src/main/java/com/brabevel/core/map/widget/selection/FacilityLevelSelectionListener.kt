/*
 * Callback that is passed the Level once facility and level are chosen.
 */
package com.brabevel.core.map.widget.selection

import com.brabevel.core.management.models.Level

interface FacilityLevelSelectionListener {
    fun onFacilityAndLevelSelected(level: Level)
}
