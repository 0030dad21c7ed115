/*
 * Declares a manager that exposes the current app state as an int and notifies listeners with the
 * old and new state whenever it changes.
 */
package com.brabevel.core.management;

import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;

public interface AppStateManager extends Advertiser<AppStateManager.Listener>, PointrManager {
    int getAppState();

    interface Listener extends PTRListener {
        void onAppStateManagerChangeState(int oldState, int newState);
    }
}
