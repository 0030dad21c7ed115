/*
 * Interns Wifi2p4GHzIds so that equal ids share one object. Keys are held weakly and values are
 * WeakReferences, so the cache alone never keeps an id alive.
 */
package com.sellaren.ips.internal.obfuscated;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class Wifi2p4GHzIdCache {
    private static final WeakHashMap<Wifi2p4GHzId, WeakReference<Wifi2p4GHzId>> cache =
            new WeakHashMap<Wifi2p4GHzId, WeakReference<Wifi2p4GHzId>>();

    public static synchronized Wifi2p4GHzId intern(Wifi2p4GHzId wifiId) {
        WeakReference<Wifi2p4GHzId> entry = cache.get( wifiId );

        Wifi2p4GHzId res = null;
        // A cleared reference counts as a miss, and the new id replaces it.
        if ( entry != null && ((res = entry.get()) != null) ) {
            return res;
        }

        entry = new WeakReference<Wifi2p4GHzId>( wifiId );
        cache.put( wifiId, entry );

        return wifiId;
    }
}
