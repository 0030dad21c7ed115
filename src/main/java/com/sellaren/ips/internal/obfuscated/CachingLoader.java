/*
 * Memoizes a loader from int keys to values: get looks the key up in a Koloboke int-keyed hash map
 * and, on a miss, calls the loader and stores its result for later calls.
 */
package com.sellaren.ips.internal.obfuscated;
import com.koloboke.collect.map.hash.HashIntObjMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Caches the values produced by the loader, one per int key.
 */
public final class CachingLoader<T> {
    private final HashIntObjMap<T> cache;
    private final Function1<Integer, T> loader;

    public CachingLoader(Function1<? super Integer, ? extends T> loader) {
        // Fails fast on a null loader, so get never has to check it.
        Intrinsics.checkNotNullParameter(loader, "loader");
        this.loader = (Function1<Integer, T>) loader;
        HashIntObjMap<T> newMutableMap = ObjectFactories.IntObjMapFactoryHolder.factory().newMutableMap();
        Intrinsics.checkNotNullExpressionValue(newMutableMap, "Koloboke.HashIntObjMaps.…      .newMutableMap<T>()");
        this.cache = newMutableMap;
    }

    public final T get(int key) {
        Map<Integer, T> map = (Map) this.cache;
        Integer valueOf = Integer.valueOf(key);
        T value = map.get(valueOf);
        // A null from the map counts as a miss, so a key whose loader returned null is loaded
        // again on every call.
        if (value == null) {
            value = this.loader.invoke(Integer.valueOf(key));
            map.put(valueOf, value);
        }
        return value;
    }

}
