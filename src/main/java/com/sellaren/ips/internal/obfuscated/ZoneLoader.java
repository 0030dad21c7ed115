/*
 * Zone loading operations with a registry of ZoneResultListener observers.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ZoneLoader extends ListenerRegistry<ZoneResultListener> {
    void loadMap(String str);

    void load();
}
