/*
 * Static pass-throughs from Java to Kotlin's map helpers. Each forwards its arguments unchanged,
 * so Kotlin's behaviour on missing keys and empty maps applies.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Kotlin's map functions (kotlin.collections.MapsKt) under the names this SDK calls. */
public final class Collections2 {
    private Collections2() {
    }

    /**
     * Both methods give a HashMap capacity that holds expectedSize entries without rehashing at
     * the default load factor: 12 gives 12 / 0.75 + 1 = 17.
     */
    public static int capacityFor(int expectedSize) { return MapsKt.mapCapacity(expectedSize); }
    public static int mapCapacity(int expectedSize) { return MapsKt.mapCapacity(expectedSize); }
    public static <K, V> Map<K, V> emptyMap() { return MapsKt.emptyMap(); }
    /**
     * Throws NoSuchElementException when the key is absent, unlike Map.get.
     */
    public static <K, V> V getValue(Map<K, ? extends V> map, K key) { return MapsKt.getValue(map, key); }
    public static <K, V> boolean isNotEmpty(Map<? extends K, ? extends V> map) { return !map.isEmpty(); }
    public static <K, V> Map<K, V> toMap(Iterable<? extends Pair<? extends K, ? extends V>> pairs) { return MapsKt.toMap(pairs); }
    public static <K, V> Map<K, V> toMutableMap(Map<? extends K, ? extends V> map) { return MapsKt.toMutableMap(map); }
    /**
     * Returns the entries as a raw List of kotlin.Pair.
     */
    public static List toPairList(Map<?, ?> map) { return MapsKt.toList(map); }
}
