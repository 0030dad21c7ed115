/*
 * One-method callback that must return the session id to use whenever the sharing service asks.
 */
package com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks;

/**
 * Asked for a fresh session id when the sharing service needs one.
 */
public interface SessionSharingCallback {
    String onAskForNewSessionId();
}
