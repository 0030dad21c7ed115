/*
 * Adapts a plain Kotlin lambda into a FacilityLevelSelectionListener, so callers can register
 * level-selection callbacks on the controller with a function literal; each selected Level is
 * forwarded unchanged.
 */
package com.brabevel.core.map.widget.selection.internal

import com.brabevel.core.management.models.Level
import com.brabevel.core.map.widget.selection.FacilityLevelSelectionController
import com.brabevel.core.map.widget.selection.FacilityLevelSelectionListener

internal fun FacilityLevelSelectionController.addListener(listenerOp: (Level) -> Unit) {
    this.addListener(
        object : FacilityLevelSelectionListener {
            override fun onFacilityAndLevelSelected(level: Level) {
                listenerOp.invoke(level)
            }
        }
    )
}
