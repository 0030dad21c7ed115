package com.brabevel.core.map.widget.route

import com.brabevel.core.pathfinding.model.Path

/**
 * A callback for [PTRRouteSummaryFragment] events.
 */
interface PTRRouteSummaryFragmentListener {

    /**
     * Notifies that a certain [RouteSummaryAction] took place on the [PTRRouteSummaryFragment].
     *
     * @param action the particular action that took place
     * @param routeSummaryFragment the involved [PTRRouteSummaryFragment]
     */
    fun onRouteSummaryViewAction(action: RouteSummaryAction, routeSummaryFragment: PTRRouteSummaryFragment) {

    }

    /**
     * Notifies that a certain [path] has been displayed.
     *
     * @param path the displayed path
     */
    fun onPathDisplayed(path: Path) {}
}
