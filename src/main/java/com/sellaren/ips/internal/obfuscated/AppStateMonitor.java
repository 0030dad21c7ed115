/*
 * Foreground-state contract used by AsyncMessageQueue. The queue checks isForeground before each
 * send and registers a Runnable that reissues a drain request when the state changes. refresh and
 * reset act on state kept by implementations.
 */
package com.sellaren.ips.internal.obfuscated;

public interface AppStateMonitor {

    /**
     * Refreshes the foreground state.
     */
    public void refresh();

    /**
     * Indicates if the application is currently in the foreground.
     *
     * @return true when application is foreground, otherwise false.
     */
    public boolean isForeground();

    /**
     * Resets the monitor.
     */
    public void reset();

    /**
     * Adds a listener to foreground state change events
     *
     * @param listener to be added
     */
    void addListener(Runnable listener);

    /**
     * Removes a listener from foreground state change events
     *
     * @param listener to be removed
     */
    void removeListener(Runnable listener);


}
