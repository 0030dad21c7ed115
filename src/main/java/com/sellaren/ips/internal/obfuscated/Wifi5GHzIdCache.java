/*
 * Interns Wifi5GHzIds so that equal ids share one object. Weak keys and WeakReference values let
 * entries disappear once callers drop the id.
 */
package com.sellaren.ips.internal.obfuscated;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class Wifi5GHzIdCache {
    private static final WeakHashMap<Wifi5GHzId, WeakReference<Wifi5GHzId>> cache =
            new WeakHashMap<Wifi5GHzId, WeakReference<Wifi5GHzId>>();

    public static synchronized Wifi5GHzId intern(Wifi5GHzId wifiId) {
        WeakReference<Wifi5GHzId> entry = cache.get( wifiId );

        Wifi5GHzId res = null;
        // A cleared reference is treated as a miss.
        if ( entry != null && ((res = entry.get()) != null) ) {
            return res;
        }

        entry = new WeakReference<Wifi5GHzId>( wifiId );
        cache.put( wifiId, entry );

        return wifiId;
    }
}
