/*
 * The AR controller as an advertiser: listeners registered on it hear state changes, readiness
 * changes, path session state updates and each new path shown.
 */
package com.brabevel.core.augmentedreality

import com.brabevel.core.management.PTRListener
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSessionState

/**
 * The AR view's controller: tells its listeners its state and the path it shows.
 */
interface ARController : Advertiser<ARController.Listener> {

    interface Listener : PTRListener {
        fun onARControllerChangedState(state: ARControllerState)

        fun onARControllerChangedReadyState(isReady: Boolean)

        fun onARControllerUpdatedPathSessionState(state: PathSessionState)

        fun onARControllerUpdatedPath(path: Path)
    }
}
