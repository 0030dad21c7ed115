package com.sellaren.ips.internal.obfuscated;

/**
 * Source of the zones of the current map; results go to the registered listeners.
 */
public interface ZoneProvider extends ListenerRegistry<ZoneResultListener> {

    /** Delivers the zones known so far again. */
    void load();

    /** Starts fetching the zones of the map. */
    void startFetching(String mapId);
}
