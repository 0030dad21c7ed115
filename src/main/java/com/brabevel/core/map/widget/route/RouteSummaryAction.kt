package com.brabevel.core.map.widget.route

import com.brabevel.core.pathfinding.session.PathSession

/**
 * Several types of actions that take place on the [PTRRouteSummaryFragment].
 */
sealed class RouteSummaryAction {

    /**
     * Notifying the [PTRRouteSummaryFragmentListener] that navigation was requested on the [PTRRouteSummaryFragment].
     * @property pathSession the [PathSession] associated with the [PTRRouteSummaryFragment]
     */
    data class Navigate(val pathSession: PathSession?) : RouteSummaryAction()

    /**
     * Notifying the [PTRRouteSummaryFragmentListener] that the [PTRRouteSummaryFragment] is being dismissed.
     * @property pathSession the [PathSession] associated with the [PTRRouteSummaryFragment]
     */
    data class Dismiss(val pathSession: PathSession?) : RouteSummaryAction()
}
