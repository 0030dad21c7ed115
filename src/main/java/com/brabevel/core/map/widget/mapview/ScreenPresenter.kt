/*
 * Lets a caller hand over a path session for route-summary display.
 */
package com.brabevel.core.map.widget.mapview

import com.brabevel.core.pathfinding.session.PathSession

interface ScreenPresenter {

    fun presentRouteSummaryView(pathSession: PathSession)
}
